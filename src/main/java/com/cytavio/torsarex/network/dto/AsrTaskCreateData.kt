package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

// 服务端 data 字段
data class AsrTaskCreateData(
    @SerializedName("task_id") val taskId: String,
    @SerializedName("mode") val mode: String? = null,
    @SerializedName("task_status") val taskStatus: String? = null,
    @SerializedName("results") val results: List<AsrSubTaskResult>? = null
)
