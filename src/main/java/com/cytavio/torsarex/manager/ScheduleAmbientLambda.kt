/*
 * Runs the ambient scheduling loop. Each pass picks sounds from the loaded catalog in fadeTasks,
 * posts a PlaySoundLambda for each with a staggered delay, and then reposts itself after a random
 * pause while the manager stays active. Exclusive sounds are chosen only when nothing plays, and
 * animal sounds fill up to three concurrent streams. Play tasks recheck state when they run, so a
 * pick made here can still be skipped.
 */
package com.cytavio.torsarex.manager

internal class ScheduleAmbientLambda(
    private val manager: GameAmbientSoundManager
) : () -> Unit {
    override fun invoke() {
        if (!manager.active) return
        val catalog = manager.fadeTasks
        val random = manager.random
        val playing = manager.playing
        val selected = if (catalog.isEmpty() || manager.hasExclusivePlaying()
        ) {
            emptyList()
        } else {
            val exclusive = catalog.values.filter {
                it.type == ContentType.EXCLUSIVE
            }
            // When nothing plays, there is a 12% chance a single exclusive sound is chosen instead
            // of animals.
            if (playing.isEmpty() &&
                exclusive.isNotEmpty() &&
                random.nextInt(100) < 12
            ) {
                listOf(exclusive.random(random))
            } else {
                // At most three streams play together; with two playing, one slot remains and at
                // most one sound is drawn.
                val slots =
                    3 - playing.size
                if (slots <= 0) {
                    emptyList()
                } else {
                    val animals =
                        catalog.values.filter {
                            it.type == ContentType.ANIMAL
                        }
                    if (animals.isEmpty()) {
                        emptyList()
                    } else {
                        // Draw 1, 2 or 3 sounds with odds of 52%, 36% and 12%, capped by the
                        // available animals and free slots.
                        val draw =
                            when (random.nextInt(100)) {
                                in 0..51 -> 1
                                in 52..87 -> 2
                                else -> 3
                            }.coerceAtMost(animals.size)
                                .coerceAtMost(slots)
                        if (draw <= 1) {
                            animals.shuffled(random).take(1)
                        } else {
                            // A multi-sound draw takes at most one BED sound, then shuffled ACCENT
                            // sounds up to draw; animals with other layers join only through the
                            // fallback used when no BED or ACCENT exists.
                            val background =
                                animals.filter {
                                    it.layer == SceneStyle.BED
                                }.shuffled(random).take(1)
                            (background +
                                    animals.filter {
                                        it.layer == SceneStyle.ACCENT
                                    }.shuffled(random)
                                ).take(draw)
                                .ifEmpty {
                                    animals.shuffled(random).take(draw)
                                }
                        }
                    }
                }
            }
        }
        selected.forEachIndexed { index, sound ->
            val delay =
                if (index == 0) 0L else {
                    random.nextLong(
                        1_200L * index,
                        2_800L * index
                    )
                }
            manager.postDelayed(
                delay,
                PlaySoundLambda(manager, sound, index)
            )
        }
        // Pauses grow as more plays; playing here is the state before this pass's play tasks run.
        val next =
            when {
                selected.isEmpty() -> random.nextLong(1_200, 2_800)
                playing.isEmpty() -> random.nextLong(1_600, 3_600)
                else -> random.nextLong(2_400, 5_200)
            }
        // Checked again so the loop ends once the manager is inactive rather than reposting
        // forever.
        if (manager.active) {
            manager.postDelayed(next, ScheduleAmbientLambda(manager))
        }

    }
}
