/*
 * One point within a summary section, mapped by Gson with defaults for absent keys; AiSummaryData
 * drops items whose trimmed content is blank and trims the rest.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class AiSummaryItem(
    @field:SerializedName("id") val id: String = "",
    @field:SerializedName("favorite_key") val favoriteKey: String = "",
    @field:SerializedName("type") val type: String = "point",
    @field:SerializedName("title") val title: String = "",
    @field:SerializedName("content") val content: String = "",
    @field:SerializedName("examples") val examples: List<String> = emptyList(),
    @field:SerializedName("metadata") val metadata: Map<String, String> = emptyMap()
)
