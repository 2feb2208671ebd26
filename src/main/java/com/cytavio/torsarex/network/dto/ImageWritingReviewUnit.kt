/*
 * Gson maps one snake_case JSON review unit onto an ordered source text with optional meaning and
 * sentence pattern.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingReviewUnit(
    @SerializedName("unit_order") val unitOrder: Int,
    @SerializedName("source_text") val sourceText: String,
    @SerializedName("meaning_zh") val meaningZh: String? = null,
    @SerializedName("sentence_pattern") val sentencePattern: String? = null
)
