/*
 * Response holding sample content plus guide contents, which default to an empty list.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingSampleResponse(
    @SerializedName("content") val content: String,
    @SerializedName("guide_contents") val guideContents: List<String> = emptyList()
)
