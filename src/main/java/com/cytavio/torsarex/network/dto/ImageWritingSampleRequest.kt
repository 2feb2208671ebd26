/*
 * Request body with a title, writing mode and guide prompts; the prompts default to an empty list
 * if omitted.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingSampleRequest(
    @SerializedName("title") val title: String,
    @SerializedName("writing_mode") val writingMode: ImageWritingMode,
    @SerializedName("guide_prompts") val guidePrompts: List<String> = emptyList()
)
