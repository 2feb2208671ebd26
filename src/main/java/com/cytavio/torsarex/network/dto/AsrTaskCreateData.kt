package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

// 服务端 data 字段
data class AsrTaskCreateData(
    @b("task_id") val taskId: String,
    @b("mode") val mode: String? = null,
    @b("task_status") val taskStatus: String? = null,
    @b("results") val results: List<AsrSubTaskResult>? = null
)
