/*
 * Groups analysis entries under one titled section decoded from JSON. items holds AiAnalyseItem
 * entries, and summary may be absent.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class AiAnalyseSection(
    @SerializedName("id") val id: String,
    @SerializedName("type") val type: String,
    @SerializedName("title") val title: String,
    @SerializedName("summary") val summary: String? = null,
    @SerializedName("items") val items: List<AiAnalyseItem> = emptyList()
)
