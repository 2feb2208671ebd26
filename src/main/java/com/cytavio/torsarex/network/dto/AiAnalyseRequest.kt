/*
 * Holds the body of an analysis call, which Gson serializes under the snake_case keys in its
 * annotations.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * taskState uses the same AiTaskState type that AiChatData carries.
 */
data class AiAnalyseRequest(
    @SerializedName("function") val function: Int,
    @SerializedName("text") val text: String,
    @SerializedName("scene") val scene: String? = null,
    @SerializedName("keyword") val keyword: String? = null,
    /** AI 任务状态（与对话接口 task_state 一致） */
    @SerializedName("task_state") val taskState: AiTaskState? = null
)
