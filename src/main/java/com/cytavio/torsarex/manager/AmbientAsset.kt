/*
 * Describes an ambient asset file with its type, layer and volume scale.
 */
package com.cytavio.torsarex.manager

internal data class AmbientAsset(
    val path: String,
    val type: ContentType,
    val layer: SceneStyle,
    val volumeScale: Float
)
