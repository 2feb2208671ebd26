/*
 * Request body that opens a chat; it takes the same scene, keyword and optional ids as
 * AiChatRequest, but no messages or task state.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class AiChatStartRequest(
    @SerializedName("scene") val scene: String,
    @SerializedName("keyword") val keyword: String,
    @SerializedName("scene_id") val sceneId: Long? = null,
    @SerializedName("conversation_id") val conversationId: String? = null,
    @SerializedName("source_type") val sourceType: String? = null,
    @SerializedName("chat_mode") val chatMode: String? = null
)
