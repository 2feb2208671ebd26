package com.cytavio.torsarex.network.dto

import serialization.JsonName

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
