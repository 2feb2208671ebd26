/*
 * Tracks one playing stream, its base stereo volume and scheduled fade-out.
 */
package com.cytavio.torsarex.manager

internal data class ActiveStream(
    val id: Int,
    val sound: AmbientSound,
    val volume: StereoVolume,
    var fadeOutRunnable: Runnable? = null
)
