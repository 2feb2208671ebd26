/*
 * Pairs a writing title with its writing mode, mapped by Gson.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingContext(
    @SerializedName("title") val title: String,
    @SerializedName("writing_mode") val writingMode: ImageWritingMode
)
