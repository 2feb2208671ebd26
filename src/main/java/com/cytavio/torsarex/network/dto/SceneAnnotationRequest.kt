/*
 * Request body placing an annotation word at an x/y position in a scene.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class SceneAnnotationRequest(
    @SerializedName("word") val word: String,
    @SerializedName("position_x") val positionX: Float,
    @SerializedName("position_y") val positionY: Float
)
