/*
 * Request body wrapping the AiMessage list under the key "messages".
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class AiSummaryRequest(
    @field:SerializedName("messages") val messages: List<AiMessage>
)
