/*
 * Request body that asks for writing inspiration for a piece of writing, sending its title, mode
 * and current content.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingInspirationRequest(
    @field:SerializedName("title")
    val title: String,
    @field:SerializedName("writing_mode")
    val writingMode: ImageWritingMode,
    @field:SerializedName("content")
    val content: String,
    @field:SerializedName("focus")
    val focus: String = "VOCABULARY",
)
