package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Carries the same title, mode, content and image URL fields as ImageWritingDetail.
 */
data class ImageWritingGuideRequest(
    @b("title") val title: String,
    @b("writing_mode") val writingMode: ImageWritingMode,
    @b("content") val content: String,
    @b("image_url") val imageUrl: String
)
