package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * guidePrompts defaults to an empty list, so callers may leave it out.
 */
data class ImageWritingSampleRequest(
    @b("title") val title: String,
    @b("writing_mode") val writingMode: ImageWritingMode,
    @b("guide_prompts") val guidePrompts: List<String> = emptyList()
)
