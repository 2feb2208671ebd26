/*
 * Wraps a list of ImageWritingGuide entries, empty by default.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingGuideResponse(
    @SerializedName("guides") val guides: List<ImageWritingGuide> = emptyList()
)
