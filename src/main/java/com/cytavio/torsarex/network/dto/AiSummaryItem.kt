package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as SerializedKey

/**
 * Items whose trimmed content is blank are dropped when AiSummaryData normalizes sections.
 */
data class AiSummaryItem(
    @field:SerializedKey("id") val id: String = "",
    @field:SerializedKey("favorite_key") val favoriteKey: String = "",
    @field:SerializedKey("type") val type: String = "point",
    @field:SerializedKey("title") val title: String = "",
    @field:SerializedKey("content") val content: String = "",
    @field:SerializedKey("examples") val examples: List<String> = emptyList(),
    @field:SerializedKey("metadata") val metadata: Map<String, String> = emptyMap()
)
