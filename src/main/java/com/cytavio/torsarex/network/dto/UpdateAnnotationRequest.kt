/*
 * Sends one word with its position_x and position_y floats; UpdateSceneRequest carries a list of
 * these.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class UpdateAnnotationRequest(
    @SerializedName("word")
    val word: String,
    
    @SerializedName("position_x")
    val positionX: Float,
    
    @SerializedName("position_y")
    val positionY: Float
)
