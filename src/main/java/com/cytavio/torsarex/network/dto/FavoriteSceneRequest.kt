package com.cytavio.torsarex.network.dto

import y0.b

// 将场景加入文件夹
data class FavoriteSceneRequest(
    @b("folderId")
    val folderId: Long,
    @b("sceneId")
    val sceneId: Long
)
