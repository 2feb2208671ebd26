package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

// 移动场景到另一个收藏夹的请求体
data class MoveSceneRequest(
    @b("sceneId")
    val sceneId: Long,
    @b("targetFolderId")
    val targetFolderId: Long
)
