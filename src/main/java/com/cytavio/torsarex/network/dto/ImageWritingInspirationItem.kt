/*
 * Holds one inspiration entry that the server returns: its kind, its text and optional extra
 * detail, with each field mapped to a snake_case JSON key.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingInspirationItem(
    @field:SerializedName("type")
    val type: String,
    @field:SerializedName("text")
    val text: String,
    @field:SerializedName("meaning_zh")
    val meaningZh: String? = null,
    @field:SerializedName("example")
    val example: String? = null,
)
