/*
 * Gson model of one recognized object: an English name read from name_en, an integer point x, y,
 * and an optional id and bbox.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class AiImageObjectLabel(
    @SerializedName("id") val id: String? = null,
    @SerializedName("name_en") val nameEn: String,
    @SerializedName("x") val x: Int,
    @SerializedName("y") val y: Int,
    @SerializedName("bbox") val bbox: AiImageBoundingBox? = null
)
