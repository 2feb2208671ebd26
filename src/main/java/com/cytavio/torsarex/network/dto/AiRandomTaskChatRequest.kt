package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * maxTurns defaults to 20 when not given; task state, record, task and conversation ids and expiry
 * default to null.
 */
data class AiRandomTaskChatRequest(
    @b("background")
    val background: String,
    @b("tasks")
    val tasks: List<String>,
    @b("ai_role")
    val aiRole: String,
    @b("messages")
    val messages: List<AiMessage>,
    @b("task_state")
    val taskState: AiTaskState? = null,
    @b("record_id")
    val recordId: Long? = null,
    @b("task_id")
    val taskId: Long? = null,
    @b("conversation_id")
    val conversationId: String? = null,
    @b("complete_expires_at")
    val completeExpiresAt: String? = null,
    @b("max_turns")
    val maxTurns: Int = 20
)
