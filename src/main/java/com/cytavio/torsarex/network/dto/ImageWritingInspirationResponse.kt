package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonName

/**
 * The three lists default to empty when not supplied; focus is required.
 */
data class ImageWritingInspirationResponse(
    @field:JsonName("focus")
    val focus: String,
    @field:JsonName("items")
    val items: List<ImageWritingInspirationItem> = emptyList(),
    @field:JsonName("vocabulary")
    val vocabulary: List<ImageWritingInspirationItem> = emptyList(),
    @field:JsonName("patterns")
    val patterns: List<ImageWritingInspirationItem> = emptyList(),
)
