/*
 * Gson model of the coordinate frame for positions; its defaults describe a normalized 1000 by
 * 1000 grid with a top-left origin.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class AiImageCoordinateSystem(
    @SerializedName("type") val type: String = "normalized",
    @SerializedName("width") val width: Int = 1000,
    @SerializedName("height") val height: Int = 1000,
    @SerializedName("origin") val origin: String = "top_left"
)
