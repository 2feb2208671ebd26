package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Guides default to an empty list when the constructor omits them.
 */
data class ImageWritingGuideResponse(
    @b("guides") val guides: List<ImageWritingGuide> = emptyList()
)
