package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 识别结果查询响应
 */
data class RecognitionResultResponse(
    @SerializedName("taskId")
    val taskId: String,
    @SerializedName("status")
    val status: String,  // 任务状态
    @SerializedName("result")
    val result: RecognitionResult? = null,
    @SerializedName("message")
    val message: String? = null
)
