/*
 * Response carrying only the translated content as one required string.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingTranslationResponse(
    @SerializedName("content") val content: String
)
