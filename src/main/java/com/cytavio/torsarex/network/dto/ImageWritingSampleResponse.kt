package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * content has no default; guideContents falls back to an empty list.
 */
data class ImageWritingSampleResponse(
    @b("content") val content: String,
    @b("guide_contents") val guideContents: List<String> = emptyList()
)
