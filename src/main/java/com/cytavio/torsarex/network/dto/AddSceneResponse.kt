package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 添加场景响应 DTO
 */
data class AddSceneResponse(
    @SerializedName("sceneId")
    val sceneId: Long,
    @SerializedName("imageUrl")
    val imageUrl: String
)
