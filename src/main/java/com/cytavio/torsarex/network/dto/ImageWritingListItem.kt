/*
 * One summary row for a saved image-based writing, which links its identifier, image address,
 * title and mode.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingListItem(
    @field:SerializedName("writing_id")
    val writingId: String,
    @field:SerializedName("image_url")
    val imageUrl: String,
    @field:SerializedName("title")
    val title: String,
    @field:SerializedName("writing_mode")
    val writingMode: ImageWritingMode,
    @field:SerializedName("updated_at")
    val updatedAt: String,
)
