package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 识别任务请求
 */
data class RecognitionTaskRequest(
    @SerializedName("imageUrl")
    val imageUrl: String
)
