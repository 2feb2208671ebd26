package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

// 文件夹信息
data class FolderResponse(
    @SerializedName("folderId")
    val folderId: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("sceneCount")
    val sceneCount: Int
)
