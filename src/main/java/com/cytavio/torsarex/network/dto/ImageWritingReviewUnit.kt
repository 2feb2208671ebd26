package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * unitOrder and sourceText must be supplied; meaningZh and sentencePattern default to null.
 */
data class ImageWritingReviewUnit(
    @b("unit_order") val unitOrder: Int,
    @b("source_text") val sourceText: String,
    @b("meaning_zh") val meaningZh: String? = null,
    @b("sentence_pattern") val sentencePattern: String? = null
)
