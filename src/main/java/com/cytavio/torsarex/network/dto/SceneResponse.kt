package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * 场景数据传输对象 (DTO - Data Transfer Object)
 */
data class SceneResponse(
    @field:b("sceneId") val sceneId: Long,
    @field:b("title") val title: String,
    @field:b("imageUrl") val imageUrl: String,
    @field:b("uploaderNickname") val nickname: String
)
