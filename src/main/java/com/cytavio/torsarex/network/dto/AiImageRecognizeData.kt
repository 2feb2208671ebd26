package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Every field has a default: objects starts empty, sensitive false, others null.
 */
data class AiImageRecognizeData(
    @b("image_url") val imageUrl: String? = null,
    @b("sensitive") val sensitive: Boolean = false,
    @b("message") val message: String? = null,
    @b("coordinate_system") val coordinateSystem: AiImageCoordinateSystem? = null,
    @b("objects") val objects: List<AiImageObjectLabel> = emptyList()
)
