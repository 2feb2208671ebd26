package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * recordId and taskId are required; taskJson and completeExpiresAt may be null.
 */
data class AiRandomTaskContext(
    @b("record_id")
    val recordId: Long,
    @b("task_id")
    val taskId: Long,
    @b("task_json")
    val taskJson: String? = null,
    @b("complete_expires_at")
    val completeExpiresAt: String? = null
)
