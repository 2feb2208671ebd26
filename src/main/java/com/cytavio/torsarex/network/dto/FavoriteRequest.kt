package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

// 收藏请求 request（文件夹 + 场景）
data class FavoriteRequest(
    @b("folderId")
    val folderId: Long,
    @b("sceneId")
    val sceneId: Long
)
