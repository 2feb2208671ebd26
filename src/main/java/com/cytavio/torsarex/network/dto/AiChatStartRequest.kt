package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Only scene and keyword are required; the other four fields default to null.
 */
data class AiChatStartRequest(
    @b("scene") val scene: String,
    @b("keyword") val keyword: String,
    @b("scene_id") val sceneId: Long? = null,
    @b("conversation_id") val conversationId: String? = null,
    @b("source_type") val sourceType: String? = null,
    @b("chat_mode") val chatMode: String? = null
)
