/*
 * Reply to a random-task action, with an optional message and a completion-expiry string.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class RandomTaskActionResponse(
    @field:SerializedName("record_id") val recordId: Long,
    @field:SerializedName("status") val status: String,
    @field:SerializedName("message") val message: String? = null,
    @field:SerializedName("complete_expires_at") val completeExpiresAt: String? = null
)
