package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * nameEn, x and y are required; id and bbox default to null.
 */
data class AiImageObjectLabel(
    @b("id") val id: String? = null,
    @b("name_en") val nameEn: String,
    @b("x") val x: Int,
    @b("y") val y: Int,
    @b("bbox") val bbox: AiImageBoundingBox? = null
)
