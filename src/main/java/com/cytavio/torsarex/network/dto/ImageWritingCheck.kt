/*
 * Holds the result of a writing check: the checked source text, its error and suggestion counts,
 * and the suggestions.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingCheck(
    @SerializedName("source_content") val sourceContent: String,
    @SerializedName("summary") val summary: ImageWritingCheckSummary,
    @SerializedName("suggestions") val suggestions: List<ImageWritingSuggestion> = emptyList()
)
