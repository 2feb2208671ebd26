package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Unless overridden, this describes a normalized 1000 by 1000 grid with origin top_left.
 */
data class AiImageCoordinateSystem(
    @b("type") val type: String = "normalized",
    @b("width") val width: Int = 1000,
    @b("height") val height: Int = 1000,
    @b("origin") val origin: String = "top_left"
)
