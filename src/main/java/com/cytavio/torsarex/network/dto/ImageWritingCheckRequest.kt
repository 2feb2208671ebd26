/*
 * Forms the JSON body for a writing check request; callers that leave them out get language "en"
 * and no guide prompts.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingCheckRequest(
    @SerializedName("title") val title: String,
    @SerializedName("writing_mode") val writingMode: ImageWritingMode,
    @SerializedName("content") val content: String,
    @SerializedName("language") val language: String = "en",
    @SerializedName("guide_prompts") val guidePrompts: List<String> = emptyList()
)
