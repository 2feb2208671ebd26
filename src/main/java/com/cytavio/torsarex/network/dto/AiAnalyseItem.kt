/*
 * Maps one analysis entry to and from JSON through Gson. Each property is bound to the snake_case
 * key named in its @SerializedName annotation.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Instances are carried in AiAnalyseSection.items.
 */
data class AiAnalyseItem(
    @SerializedName("id") val id: String,
    @SerializedName("favorite_key") val favoriteKey: String,
    @SerializedName("type") val type: String,
    @SerializedName("title") val title: String,
    @SerializedName("content") val content: String,
    @SerializedName("examples") val examples: List<String> = emptyList(),
    @SerializedName("metadata") val metadata: Map<String, String> = emptyMap()
)
