package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

// 将场景加入文件夹
data class FavoriteSceneRequest(
    @SerializedName("folderId")
    val folderId: Long,
    @SerializedName("sceneId")
    val sceneId: Long
)
