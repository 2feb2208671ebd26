/*
 * Gson model of an image recognition result: the image URL, a sensitive flag with an optional
 * message, the coordinate system that object positions use, and the labeled objects.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class AiImageRecognizeData(
    @SerializedName("image_url") val imageUrl: String? = null,
    @SerializedName("sensitive") val sensitive: Boolean = false,
    @SerializedName("message") val message: String? = null,
    @SerializedName("coordinate_system") val coordinateSystem: AiImageCoordinateSystem? = null,
    @SerializedName("objects") val objects: List<AiImageObjectLabel> = emptyList()
)
