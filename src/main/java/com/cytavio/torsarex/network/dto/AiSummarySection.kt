package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as SerializedKey

/**
 * Normalization drops a section when none of its items has non-blank content.
 */
data class AiSummarySection(
    @field:SerializedKey("id") val id: String = "",
    @field:SerializedKey("type") val type: String = "notes",
    @field:SerializedKey("title") val title: String = "",
    @field:SerializedKey("summary") val summary: String? = null,
    @field:SerializedKey("items") val items: List<AiSummaryItem> = emptyList()
)
