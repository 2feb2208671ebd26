package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

// 响应体
data class UpdateSceneResponse(
    @b("sceneId") val sceneId: Long,
    @b("title") val title: String,
    @b("message") val message: String? = null
)
