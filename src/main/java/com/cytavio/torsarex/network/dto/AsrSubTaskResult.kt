package com.cytavio.torsarex.network.dto

import y0.b

/** 单个子任务结果 */
data class AsrSubTaskResult(
    @b("subtask_status") val subtaskStatus: String,
    @b("text") val text: String? = null,
    @b("message") val message: String? = null
)
