/*
 * Response to an inspiration request: the focus it answers, plus entries of one shared item type.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingInspirationResponse(
    @field:SerializedName("focus")
    val focus: String,
    @field:SerializedName("items")
    val items: List<ImageWritingInspirationItem> = emptyList(),
    @field:SerializedName("vocabulary")
    val vocabulary: List<ImageWritingInspirationItem> = emptyList(),
    @field:SerializedName("patterns")
    val patterns: List<ImageWritingInspirationItem> = emptyList(),
)
