package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 预签名上传请求
 */
data class PresignedUrlRequest(
    @SerializedName("fileExtension")
    val fileExtension: String,  // 文件扩展名
    @SerializedName("purpose")
    val purpose: String? = null // 上传目的，可选参数
)
