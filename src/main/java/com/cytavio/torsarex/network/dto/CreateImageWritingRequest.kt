package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

// 创建图片写作请求体
data class CreateImageWritingRequest(
    @SerializedName("folder_id")
    val folderId: String,
    @SerializedName("image_access_url")
    val imageAccessUrl: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("writing_mode")
    val writingMode: ImageWritingMode,
    @SerializedName("content")
    val content: String
)
