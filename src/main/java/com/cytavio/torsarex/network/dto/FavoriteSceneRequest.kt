package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

// 将场景加入文件夹
data class FavoriteSceneRequest(
    @b("folderId")
    val folderId: Long,
    @b("sceneId")
    val sceneId: Long
)
