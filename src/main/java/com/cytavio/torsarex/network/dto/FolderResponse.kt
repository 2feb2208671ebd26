package com.cytavio.torsarex.network.dto

import y0.b

// 文件夹信息
data class FolderResponse(
    @b("folderId")
    val folderId: Long,
    @b("name")
    val name: String,
    @b("sceneCount")
    val sceneCount: Int
)
