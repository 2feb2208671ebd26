package com.cytavio.torsarex.network.dto

import y0.b

// 文件夹中的场景简要信息
data class FolderSceneItem(
    @b("sceneId")
    val sceneId: Long,
    @b("title")
    val title: String,
    @b("imageUrl")
    val imageUrl: String
)
