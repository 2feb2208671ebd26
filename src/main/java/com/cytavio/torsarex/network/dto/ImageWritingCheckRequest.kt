package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Sent with snake_case keys. A caller that omits language sends "en", and one that omits
 * guidePrompts sends an empty list.
 */
data class ImageWritingCheckRequest(
    @JsonName("title") val title: String,
    @JsonName("writing_mode") val writingMode: ImageWritingMode,
    @JsonName("content") val content: String,
    @JsonName("language") val language: String = "en",
    @JsonName("guide_prompts") val guidePrompts: List<String> = emptyList()
)
