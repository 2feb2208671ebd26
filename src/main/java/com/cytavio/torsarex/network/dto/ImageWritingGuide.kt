package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Patterns and their translations are two separate lists; nothing here checks their lengths match.
 */
data class ImageWritingGuide(
    @b("sequence") val sequence: Int,
    @b("prompt_zh") val promptZh: String,
    @b("vocabulary") val vocabulary: List<ImageWritingVocabulary> = emptyList(),
    @b("sentence_patterns") val sentencePatterns: List<String> = emptyList(),
    @b("sentence_pattern_translations") val sentencePatternTranslations: List<String> = emptyList()
)
