/*
 * Request body for one chat turn: scene, keyword, the message history and the current task state,
 * with snake_case JSON keys bound through SerializedName.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * The last four fields default to null, so callers may leave them out.
 */
data class AiChatRequest(
    @SerializedName("scene") val scene: String,
    @SerializedName("keyword") val keyword: String,
    @SerializedName("messages") val messages: List<AiMessage>,
    @SerializedName("task_state") val taskState: AiTaskState,
    @SerializedName("scene_id") val sceneId: Long? = null,
    @SerializedName("conversation_id") val conversationId: String? = null,
    @SerializedName("source_type") val sourceType: String? = null,
    @SerializedName("chat_mode") val chatMode: String? = null
)
