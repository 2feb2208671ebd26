package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * ASR 任务结果中 data 字段的结构。
 */
data class AsrTaskResultData(
    // data 中包含一个 task_status 字段
    @SerializedName("task_status")
    val taskStatus: String,

    // data 中包含一个 results 数组字段，可能为空
    @SerializedName("results")
    val results: List<AsrSubTaskResult>?,
)
