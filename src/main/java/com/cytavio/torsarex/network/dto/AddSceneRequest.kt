package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * 添加场景请求 DTO
 */
data class AddSceneRequest(
    @b("title")
    val title: String,
    @b("category_id")
    val categoryId: Int,
    @b("folder_id")
    val folderId: String,
    @b("description")
    val description: String? = null,
    @b("source_type")
    val sourceType: String = "USER",
    @b("is_public")
    val isPublic: Boolean = false,
    @b("approval_status")
    val approvalStatus: String = "PENDING",
    @b("annotations")
    val annotations: List<AnnotationRequest>
)
