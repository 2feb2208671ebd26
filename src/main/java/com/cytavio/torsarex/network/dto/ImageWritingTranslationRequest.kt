package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * targetLanguage defaults to "en" when the caller passes no value.
 */
data class ImageWritingTranslationRequest(
    @b("text") val text: String,
    @b("target_language") val targetLanguage: String = "en"
)
