package com.cytavio.torsarex.network.dto

import java.io.Serializable

import com.google.gson.annotations.SerializedName

/**
 * 批注响应 DTO
 */
data class AnnotationResponse(
    @SerializedName("word") val word: String,
    @SerializedName("translation") val translation: String? = null,
    @SerializedName("position_x") val positionX: Float,
    @SerializedName("position_y") val positionY: Float
) : Serializable
