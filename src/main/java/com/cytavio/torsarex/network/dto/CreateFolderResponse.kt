package com.cytavio.torsarex.network.dto

import y0.b

// 文件夹创建响应
data class CreateFolderResponse(
    @b("folderId")
    val folderId: Long
)
