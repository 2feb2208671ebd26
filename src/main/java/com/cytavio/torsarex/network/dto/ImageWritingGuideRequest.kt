/*
 * Request body for guides: title, mode, content and image URL, all required and non-null.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingGuideRequest(
    @SerializedName("title") val title: String,
    @SerializedName("writing_mode") val writingMode: ImageWritingMode,
    @SerializedName("content") val content: String,
    @SerializedName("image_url") val imageUrl: String
)
