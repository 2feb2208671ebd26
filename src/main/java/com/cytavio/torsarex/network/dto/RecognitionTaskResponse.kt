package com.cytavio.torsarex.network.dto

import y0.b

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
