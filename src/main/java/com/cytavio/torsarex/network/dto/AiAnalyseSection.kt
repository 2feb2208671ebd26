package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Summary defaults to null and items to an empty list, so a section may hold no items.
 */
data class AiAnalyseSection(
    @b("id") val id: String,
    @b("type") val type: String,
    @b("title") val title: String,
    @b("summary") val summary: String? = null,
    @b("items") val items: List<AiAnalyseItem> = emptyList()
)
