package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as SerializedKey

/**
 * The messages list is required and has no default value.
 */
data class AiSummaryRequest(
    @field:SerializedKey("messages") val messages: List<AiMessage>
)
