/*
 * Pairs a sentence with its translation and two nullable words; its JSON keys are camelCase, the
 * same as the property names.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class AiExpandItem(
    @SerializedName("sentence") val sentence: String,
    @SerializedName("translation") val translation: String,
    @SerializedName("sceneWord") val sceneWord: AiExpandWord?,
    @SerializedName("extensionWord") val extensionWord: AiExpandWord?
)
