package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

// 收藏请求 request（文件夹 + 场景）
data class FavoriteRequest(
    @SerializedName("folderId")
    val folderId: Long,
    @SerializedName("sceneId")
    val sceneId: Long
)
