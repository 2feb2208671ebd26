package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * The position is two raw floats, with no unit or range fixed here.
 */
data class UpdateAnnotationRequest(
    @b("word")
    val word: String,
    
    @b("position_x")
    val positionX: Float,
    
    @b("position_y")
    val positionY: Float
)
