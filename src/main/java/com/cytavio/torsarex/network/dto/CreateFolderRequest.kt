package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

// 创建文件夹请求体
data class CreateFolderRequest(
    @SerializedName("name")
    val name: String
)
