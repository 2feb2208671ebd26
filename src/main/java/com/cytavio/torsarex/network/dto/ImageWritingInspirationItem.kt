package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonName

/**
 * meaningZh and example may be null; type and text are required.
 */
data class ImageWritingInspirationItem(
    @field:JsonName("type")
    val type: String,
    @field:JsonName("text")
    val text: String,
    @field:JsonName("meaning_zh")
    val meaningZh: String? = null,
    @field:JsonName("example")
    val example: String? = null,
)
