package com.cytavio.torsarex.network.dto

import y0.b

/**
 * targetLanguage defaults to "en" when the caller passes no value.
 */
data class ImageWritingTranslationRequest(
    @b("text") val text: String,
    @b("target_language") val targetLanguage: String = "en"
)
