package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonName

/**
 * focus defaults to VOCABULARY when the caller omits it.
 */
data class ImageWritingInspirationRequest(
    @field:JsonName("title")
    val title: String,
    @field:JsonName("writing_mode")
    val writingMode: ImageWritingMode,
    @field:JsonName("content")
    val content: String,
    @field:JsonName("focus")
    val focus: String = "VOCABULARY",
)
