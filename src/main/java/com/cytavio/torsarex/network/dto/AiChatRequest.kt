package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Carries the same fields as AiChatStartRequest plus the required messages and taskState; the four
 * trailing fields default to null.
 */
data class AiChatRequest(
    @b("scene") val scene: String,
    @b("keyword") val keyword: String,
    @b("messages") val messages: List<AiMessage>,
    @b("task_state") val taskState: AiTaskState,
    @b("scene_id") val sceneId: Long? = null,
    @b("conversation_id") val conversationId: String? = null,
    @b("source_type") val sourceType: String? = null,
    @b("chat_mode") val chatMode: String? = null
)
