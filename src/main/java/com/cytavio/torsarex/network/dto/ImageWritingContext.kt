package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Title plus mode, with the mode under the snake_case writing_mode key.
 */
data class ImageWritingContext(
    @JsonName("title") val title: String,
    @JsonName("writing_mode") val writingMode: ImageWritingMode
)
