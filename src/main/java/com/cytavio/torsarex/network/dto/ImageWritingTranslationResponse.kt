package com.cytavio.torsarex.network.dto

import y0.b

/**
 * A single required content string; nothing in this class has a default.
 */
data class ImageWritingTranslationResponse(
    @b("content") val content: String
)
