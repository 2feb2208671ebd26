/*
 * Gson model of a box given by two integer corners, (x1, y1) and (x2, y2).
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class AiImageBoundingBox(
    @SerializedName("x1") val x1: Int,
    @SerializedName("y1") val y1: Int,
    @SerializedName("x2") val x2: Int,
    @SerializedName("y2") val y2: Int
)
