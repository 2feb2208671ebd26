package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * 识别结果查询响应
 */
data class RecognitionResultResponse(
    @b("taskId")
    val taskId: String,
    @b("status")
    val status: String,  // 任务状态
    @b("result")
    val result: RecognitionResult? = null,
    @b("message")
    val message: String? = null
)
