package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Only description and sentences may be null; sentences is sent as one string, not a list.
 */
data class SceneInfoRequest(
    @JsonKey("title") val title: String,
    @JsonKey("categoryId") val categoryId: Long,
    @JsonKey("folderId") val folderId: Long,
    @JsonKey("description") val description: String?,
    @JsonKey("imageUrl") val imageUrl: String,
    @JsonKey("annotations") val annotations: List<SceneAnnotationRequest>,
    @JsonKey("sentences") val sentences: String?
)
