package com.cytavio.torsarex.network.dto

import y0.b

// 创建文件夹请求体
data class CreateFolderRequest(
    @b("name")
    val name: String
)
