/*
 * Binds a random-task session to a required record id and task id, with task JSON text and an
 * expiry string that may be null.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class AiRandomTaskContext(
    @SerializedName("record_id")
    val recordId: Long,
    @SerializedName("task_id")
    val taskId: Long,
    @SerializedName("task_json")
    val taskJson: String? = null,
    @SerializedName("complete_expires_at")
    val completeExpiresAt: String? = null
)
