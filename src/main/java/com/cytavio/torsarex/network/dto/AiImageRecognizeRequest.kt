package com.cytavio.torsarex.network.dto

import y0.b

/**
 * imageUrl is the only field and must be a non-null string.
 */
data class AiImageRecognizeRequest(
    @b("image_url") val imageUrl: String
)
