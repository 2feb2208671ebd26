package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

// 文件夹创建响应
data class CreateFolderResponse(
    @SerializedName("folderId")
    val folderId: Long
)
