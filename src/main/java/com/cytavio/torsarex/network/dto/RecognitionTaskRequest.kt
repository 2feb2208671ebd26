package com.cytavio.torsarex.network.dto

import y0.b

/**
 * 识别任务请求
 */
data class RecognitionTaskRequest(
    @b("imageUrl")
    val imageUrl: String
)
