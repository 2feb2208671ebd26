package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

// 更新场景请求
data class UpdateSceneRequest(
    @b("scenesId") val scenesId: Long,
    @b("title") val title: String,
    @b("categoryId") val categoryId: Int,
    @b("description") val description: String?,
    @b("sentences") val sentences: String?,
    @b("annotations") val annotations: List<UpdateAnnotationRequest>
)
