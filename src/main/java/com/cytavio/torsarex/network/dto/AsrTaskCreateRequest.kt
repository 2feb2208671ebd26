package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/** 提交文件 URL 创建转写任务 */
data class AsrTaskCreateRequest(
    @SerializedName("file_urls") val fileUrls: List<String>
)
