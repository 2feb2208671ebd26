/*
 * Sets a stream's pool volume for one step of a linear fade and, on the last step of a stopping
 * fade, ends the stream.
 */
package com.cytavio.torsarex.manager

// One step of a fade that runs in 12 steps.
internal class FadeStepLambda(
    private val manager: GameAmbientSoundManager,
    private val stream: ActiveStream,
    private val fromScale: Float,
    private val toScale: Float,
    private val step: Int,
    private val stopOnEnd: Boolean
) : () -> Unit {
    override fun invoke() {
        // Step 6 of a fade from 0 to 1 gives ratio 0.5, so each channel plays at half its base
        // volume.
        val ratio = step.toFloat() / 12
        val scale = fromScale + (toScale - fromScale) * ratio
        manager.soundPool?.setVolume(
            stream.id,
            stream.volume.left * scale,
            stream.volume.right * scale
        )
        // Removal from playing frees a slot for ScheduleAmbientLambda and clears any exclusivity
        // block.
        if (stopOnEnd && step == 12) {
            manager.soundPool?.stop(stream.id)
            manager.playing.remove(stream)
        }

    }
}
