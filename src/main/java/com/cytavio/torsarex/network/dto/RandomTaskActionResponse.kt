package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Only recordId and status are required; message and the expiry string default to null.
 */
data class RandomTaskActionResponse(
    @field:b("record_id") val recordId: Long,
    @field:b("status") val status: String,
    @field:b("message") val message: String? = null,
    @field:b("complete_expires_at") val completeExpiresAt: String? = null
)
