/*
 * Starts one scheduled ambient sound, gives it a random quiet volume, fades it in from silence and
 * posts its fade-out so it ends near the sound's own length.
 */
package com.cytavio.torsarex.manager

internal class PlaySoundLambda(
    private val manager: GameAmbientSoundManager,
    private val sound: AmbientSound,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        // Exclusive sounds start only when nothing plays; others wait while an exclusive one plays.
        if (!manager.active ||
            sound.type == ContentType.EXCLUSIVE &&
            manager.playing.isNotEmpty() ||
            sound.type != ContentType.EXCLUSIVE &&
            manager.hasExclusivePlaying()
        ) {
            return
        }
        val pool = manager.soundPool ?: return
        // Later sounds in one scheduled batch play softer: index 1 at 0.82, index 2 and up at 0.7.
        val layerScale =
            when (index) {
                0 -> 1f
                1 -> 0.82f
                else -> 0.7f
            }
        // Random base in [0.0385, 0.099); nextFloat 0.5 with volumeScale 1 at index 1 gives
        // 0.06875 × 0.82 ≈ 0.056.
        val base =
            (manager.random.nextFloat() * 0.0605f + 0.0385f) *
                    sound.volumeScale * layerScale
        val volume = StereoVolume(base, base)
        // Started at zero volume so the fade-in alone raises it.
        val streamId = pool.play(sound.id, 0f, 0f, 1, 0, 1f)

        // A stream id of 0 means the pool did not start the sound, so nothing is tracked.
        if (streamId != 0) {
            val stream = ActiveStream(streamId, sound, volume)
            manager.playing.addLast(stream)
            // Fade-in is a third of the length, clamped to 350–900 ms; a 1800 ms sound gets 600
            // ms.
            val fadeIn = minOf(900L, maxOf(350L, sound.durationMillis / 3))
            manager.fadeVolume(stream, 0f, 1f, fadeIn, false)
            // For 1800 ms the fade-out is 900 ms and starts after 900 ms; short sounds still wait
            // at least 250 ms.
            val fadeOut = minOf(1_100L, maxOf(450L, sound.durationMillis / 2))
            val delay = maxOf(250L, sound.durationMillis - fadeOut)
            stream.fadeOutRunnable = manager.postDelayed(
                delay,
                FadeOutLambda(manager, stream, fadeOut)
            )
        }

    }

}
