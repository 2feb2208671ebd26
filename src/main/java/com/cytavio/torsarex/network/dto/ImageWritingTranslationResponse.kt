package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * A single required content string; nothing in this class has a default.
 */
data class ImageWritingTranslationResponse(
    @b("content") val content: String
)
