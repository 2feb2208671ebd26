/*
 * Request body for translating text; the target language defaults to "en" when omitted.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingTranslationRequest(
    @SerializedName("text") val text: String,
    @SerializedName("target_language") val targetLanguage: String = "en"
)
