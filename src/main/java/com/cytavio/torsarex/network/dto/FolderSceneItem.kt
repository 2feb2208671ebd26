package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

// 文件夹中的场景简要信息
data class FolderSceneItem(
    @SerializedName("sceneId")
    val sceneId: Long,
    @SerializedName("title")
    val title: String,
    @SerializedName("imageUrl")
    val imageUrl: String
)
