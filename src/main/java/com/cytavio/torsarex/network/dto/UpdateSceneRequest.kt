package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

// 更新场景请求
data class UpdateSceneRequest(
    @SerializedName("scenesId") val scenesId: Long,
    @SerializedName("title") val title: String,
    @SerializedName("categoryId") val categoryId: Int,
    @SerializedName("description") val description: String?,
    @SerializedName("sentences") val sentences: String?,
    @SerializedName("annotations") val annotations: List<UpdateAnnotationRequest>
)
