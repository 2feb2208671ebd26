package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 识别任务响应
 */
data class RecognitionTaskResponse(
    @SerializedName("taskId")
    val taskId: String,
    @SerializedName("status")
    val status: String,  // 任务状态
    @SerializedName("message")
    val message: String
)
