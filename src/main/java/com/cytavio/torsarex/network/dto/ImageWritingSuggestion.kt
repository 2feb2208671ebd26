/*
 * One JSON correction item that pairs original and replacement text with a Chinese explanation,
 * plus a free-text type and severity.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Both indices are nullable, so a suggestion may carry no located span.
 */
data class ImageWritingSuggestion(
    @SerializedName("suggestion_id") val suggestionId: String,
    @SerializedName("type") val type: String,
    @SerializedName("severity") val severity: String,
    @SerializedName("original") val original: String,
    @SerializedName("replacement") val replacement: String,
    @SerializedName("explanation_zh") val explanationZh: String,
    @SerializedName("start_index") val startIndex: Int? = null,
    @SerializedName("end_index") val endIndex: Int? = null
)
