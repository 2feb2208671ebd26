package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Examples and metadata default to empty collections, so callers never need to pass them.
 */
data class AiAnalyseItem(
    @b("id") val id: String,
    @b("favorite_key") val favoriteKey: String,
    @b("type") val type: String,
    @b("title") val title: String,
    @b("content") val content: String,
    @b("examples") val examples: List<String> = emptyList(),
    @b("metadata") val metadata: Map<String, String> = emptyMap()
)
