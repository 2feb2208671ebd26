package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * 识别任务请求
 */
data class RecognitionTaskRequest(
    @b("imageUrl")
    val imageUrl: String
)
