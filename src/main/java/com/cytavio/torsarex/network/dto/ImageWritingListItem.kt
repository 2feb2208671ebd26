package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonName

/**
 * updatedAt stays a raw string; no date parsing happens here.
 */
data class ImageWritingListItem(
    @field:JsonName("writing_id")
    val writingId: String,
    @field:JsonName("image_url")
    val imageUrl: String,
    @field:JsonName("title")
    val title: String,
    @field:JsonName("writing_mode")
    val writingMode: ImageWritingMode,
    @field:JsonName("updated_at")
    val updatedAt: String,
)
