/*
 * A titled group of summary items; AiSummaryData discards sections whose items all have blank
 * content and turns a blank summary into null.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class AiSummarySection(
    @field:SerializedName("id") val id: String = "",
    @field:SerializedName("type") val type: String = "notes",
    @field:SerializedName("title") val title: String = "",
    @field:SerializedName("summary") val summary: String? = null,
    @field:SerializedName("items") val items: List<AiSummaryItem> = emptyList()
)
