package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

// 创建图片写作请求体
data class CreateImageWritingRequest(
    @b("folder_id")
    val folderId: String,
    @b("image_access_url")
    val imageAccessUrl: String,
    @b("title")
    val title: String,
    @b("writing_mode")
    val writingMode: ImageWritingMode,
    @b("content")
    val content: String
)
