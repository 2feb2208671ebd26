package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * startIndex and endIndex default to null; every other field is a required string.
 */
data class ImageWritingSuggestion(
    @b("suggestion_id") val suggestionId: String,
    @b("type") val type: String,
    @b("severity") val severity: String,
    @b("original") val original: String,
    @b("replacement") val replacement: String,
    @b("explanation_zh") val explanationZh: String,
    @b("start_index") val startIndex: Int? = null,
    @b("end_index") val endIndex: Int? = null
)
