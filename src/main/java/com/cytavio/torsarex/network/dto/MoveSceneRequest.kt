package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

// 移动场景到另一个收藏夹的请求体
data class MoveSceneRequest(
    @SerializedName("sceneId")
    val sceneId: Long,
    @SerializedName("targetFolderId")
    val targetFolderId: Long
)
