package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

// 文件夹中的场景简要信息
data class FolderSceneItem(
    @b("sceneId")
    val sceneId: Long,
    @b("title")
    val title: String,
    @b("imageUrl")
    val imageUrl: String
)
