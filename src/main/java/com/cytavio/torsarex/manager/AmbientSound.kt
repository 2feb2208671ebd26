/*
 * A sound loaded into the pool, with its length in milliseconds.
 */
package com.cytavio.torsarex.manager

internal data class AmbientSound(
    val id: Int,
    val path: String,
    val type: ContentType,
    val layer: SceneStyle,
    val durationMillis: Long,
    val volumeScale: Float
)
