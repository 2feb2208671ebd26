package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 添加场景请求 DTO
 */
data class AddSceneRequest(
    @SerializedName("title")
    val title: String,
    @SerializedName("category_id")
    val categoryId: Int,
    @SerializedName("folder_id")
    val folderId: String,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("source_type")
    val sourceType: String = "USER",
    @SerializedName("is_public")
    val isPublic: Boolean = false,
    @SerializedName("approval_status")
    val approvalStatus: String = "PENDING",
    @SerializedName("annotations")
    val annotations: List<AnnotationRequest>
)
