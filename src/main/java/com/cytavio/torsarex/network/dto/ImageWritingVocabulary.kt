package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Both fields are required, unlike the nullable meaningZh in ImageWritingReviewUnit.
 */
data class ImageWritingVocabulary(
    @b("word") val word: String,
    @b("meaning_zh") val meaningZh: String
)
