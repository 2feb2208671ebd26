package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/** 单个子任务结果 */
data class AsrSubTaskResult(
    @b("subtask_status") val subtaskStatus: String,
    @b("text") val text: String? = null,
    @b("message") val message: String? = null
)
