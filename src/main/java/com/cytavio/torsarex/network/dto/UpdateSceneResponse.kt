package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

// 响应体
data class UpdateSceneResponse(
    @SerializedName("sceneId") val sceneId: Long,
    @SerializedName("title") val title: String,
    @SerializedName("message") val message: String? = null
)
