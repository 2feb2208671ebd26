package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

// 创建文件夹请求体
data class CreateFolderRequest(
    @b("name")
    val name: String
)
