package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * The body holds only the new content and does not name an image.
 */
data class UpdateImageWritingRequest(
    @b("content") val content: String
)
