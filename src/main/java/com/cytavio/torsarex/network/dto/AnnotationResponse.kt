package com.cytavio.torsarex.network.dto

import java.io.Serializable

import com.google.gson.annotations.SerializedName as b

/**
 * 批注响应 DTO
 */
data class AnnotationResponse(
    @b("word") val word: String,
    @b("translation") val translation: String? = null,
    @b("position_x") val positionX: Float,
    @b("position_y") val positionY: Float
) : Serializable
