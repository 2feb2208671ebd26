/*
 * Carries one turn of a random-task conversation: the scenario background, task list, AI role and
 * full message history, plus optional task state, record and task ids, conversation id and expiry
 * text, all under snake_case JSON keys.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Every optional field defaults to null and maxTurns to 20 when the caller omits them.
 */
data class AiRandomTaskChatRequest(
    @SerializedName("background")
    val background: String,
    @SerializedName("tasks")
    val tasks: List<String>,
    @SerializedName("ai_role")
    val aiRole: String,
    @SerializedName("messages")
    val messages: List<AiMessage>,
    @SerializedName("task_state")
    val taskState: AiTaskState? = null,
    @SerializedName("record_id")
    val recordId: Long? = null,
    @SerializedName("task_id")
    val taskId: Long? = null,
    @SerializedName("conversation_id")
    val conversationId: String? = null,
    @SerializedName("complete_expires_at")
    val completeExpiresAt: String? = null,
    @SerializedName("max_turns")
    val maxTurns: Int = 20
)
