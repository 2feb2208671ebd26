package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Same keys as AiRandomTaskChatRequest minus messages and task_state; maxTurns likewise defaults
 * to 20.
 */
data class AiRandomTaskStartRequest(
    @b("background")
    val background: String,
    @b("tasks")
    val tasks: List<String>,
    @b("ai_role")
    val aiRole: String,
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
