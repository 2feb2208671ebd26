package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Only function and text are required; scene, keyword and taskState default to null.
 */
data class AiAnalyseRequest(
    @b("function") val function: Int,
    @b("text") val text: String,
    @b("scene") val scene: String? = null,
    @b("keyword") val keyword: String? = null,
    /** AI 任务状态（与对话接口 task_state 一致） */
    @b("task_state") val taskState: AiTaskState? = null
)
