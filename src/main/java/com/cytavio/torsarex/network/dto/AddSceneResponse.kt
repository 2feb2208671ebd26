package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * 添加场景响应 DTO
 */
data class AddSceneResponse(
    @b("sceneId")
    val sceneId: Long,
    @b("imageUrl")
    val imageUrl: String
)
