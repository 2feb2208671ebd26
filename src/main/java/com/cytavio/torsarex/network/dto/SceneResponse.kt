package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 场景数据传输对象 (DTO - Data Transfer Object)
 */
data class SceneResponse(
    @field:SerializedName("sceneId") val sceneId: Long,
    @field:SerializedName("title") val title: String,
    @field:SerializedName("imageUrl") val imageUrl: String,
    @field:SerializedName("uploaderNickname") val nickname: String
)
