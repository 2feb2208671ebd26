package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonName

/**
 * A writing check result with snake_case keys. suggestions defaults to empty when built in Kotlin.
 */
data class ImageWritingCheck(
    @JsonName("source_content") val sourceContent: String,
    @JsonName("summary") val summary: ImageWritingCheckSummary,
    @JsonName("suggestions") val suggestions: List<ImageWritingSuggestion> = emptyList()
)
