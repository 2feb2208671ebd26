/*
 * Reads the reply to a practice-complete call from camelCase or snake_case keys. Missing keys
 * leave sessionId null and idempotentReplay false.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ScenePracticeCompleteResponse(
    @field:SerializedName(alternate = ["session_id"], value = "sessionId")
    val sessionId: Long? = null,
    @field:SerializedName(alternate = ["idempotent_replay"], value = "idempotentReplay")
    val idempotentReplay: Boolean = false
)
