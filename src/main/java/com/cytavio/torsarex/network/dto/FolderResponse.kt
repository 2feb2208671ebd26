package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

// 文件夹信息
data class FolderResponse(
    @b("folderId")
    val folderId: Long,
    @b("name")
    val name: String,
    @b("sceneCount")
    val sceneCount: Int
)
