package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

// 文件夹创建响应
data class CreateFolderResponse(
    @b("folderId")
    val folderId: Long
)
