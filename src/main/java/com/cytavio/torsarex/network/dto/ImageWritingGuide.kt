/*
 * Describes one guide entry, placed by its sequence number, with a prompt, vocabulary and sentence
 * patterns.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingGuide(
    @SerializedName("sequence") val sequence: Int,
    @SerializedName("prompt_zh") val promptZh: String,
    @SerializedName("vocabulary") val vocabulary: List<ImageWritingVocabulary> = emptyList(),
    @SerializedName("sentence_patterns") val sentencePatterns: List<String> = emptyList(),
    @SerializedName("sentence_pattern_translations") val sentencePatternTranslations: List<String> = emptyList()
)
