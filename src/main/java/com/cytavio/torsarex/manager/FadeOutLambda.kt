/*
 * Run as a delayed task, it asks the manager to fade a stream's scale from 1 to 0 over the given
 * time, with stop requested.
 */
package com.cytavio.torsarex.manager

internal class FadeOutLambda(
    private val manager: GameAmbientSoundManager,
    private val stream: ActiveStream,
    private val fadeOutMillis: Long
) : () -> Unit {
    override fun invoke() {
        manager.fadeVolume(
            stream = stream,
            from = 1f,
            to = 0f,
            durationMillis = fadeOutMillis,
            stop = true
        )
    }
}
