package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/** 单个子任务结果 */
data class AsrSubTaskResult(
    @SerializedName("subtask_status") val subtaskStatus: String,
    @SerializedName("text") val text: String? = null,
    @SerializedName("message") val message: String? = null
)
