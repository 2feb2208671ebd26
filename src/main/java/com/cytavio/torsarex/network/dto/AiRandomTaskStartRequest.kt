/*
 * Opens a random-task session with the same background, tasks, role and id fields as the chat
 * request, but without message history or task state.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * The ids default to null and maxTurns to 20 when not given.
 */
data class AiRandomTaskStartRequest(
    @SerializedName("background")
    val background: String,
    @SerializedName("tasks")
    val tasks: List<String>,
    @SerializedName("ai_role")
    val aiRole: String,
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
