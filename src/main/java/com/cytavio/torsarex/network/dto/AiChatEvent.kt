package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Only type and recordId are required; taskId and reason default to null when not supplied.
 */
data class AiChatEvent(
    @b("type") val type: String,
    @b("record_id") val recordId: Long,
    @b("task_id") val taskId: Long? = null,
    @b("reason") val reason: String? = null
)
