/*
 * Gson-mapped event about one record: type and recordId are required, while taskId and reason are
 * optional and default to null.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class AiChatEvent(
    @SerializedName("type") val type: String,
    @SerializedName("record_id") val recordId: Long,
    @SerializedName("task_id") val taskId: Long? = null,
    @SerializedName("reason") val reason: String? = null
)
