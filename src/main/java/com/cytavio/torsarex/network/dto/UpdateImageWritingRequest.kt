package com.cytavio.torsarex.network.dto

import y0.b

/**
 * The body holds only the new content and does not name an image.
 */
data class UpdateImageWritingRequest(
    @b("content") val content: String
)
