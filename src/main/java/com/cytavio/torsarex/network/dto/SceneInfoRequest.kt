/*
 * Gson request body for a scene; with no defaults or snake_case alternates, every field must be
 * passed, though description and sentences may be null.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class SceneInfoRequest(
    @SerializedName("title") val title: String,
    @SerializedName("categoryId") val categoryId: Long,
    @SerializedName("folderId") val folderId: Long,
    @SerializedName("description") val description: String?,
    @SerializedName("imageUrl") val imageUrl: String,
    @SerializedName("annotations") val annotations: List<SceneAnnotationRequest>,
    @SerializedName("sentences") val sentences: String?
)
