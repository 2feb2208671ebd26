package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Corners are plain integers; nothing here requires x1 <= x2 or y1 <= y2.
 */
data class AiImageBoundingBox(
    @b("x1") val x1: Int,
    @b("y1") val y1: Int,
    @b("x2") val x2: Int,
    @b("y2") val y2: Int
)
