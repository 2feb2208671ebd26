package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * 识别任务响应
 */
data class RecognitionTaskResponse(
    @b("taskId")
    val taskId: String,
    @b("status")
    val status: String,  // 任务状态
    @b("message")
    val message: String
)
