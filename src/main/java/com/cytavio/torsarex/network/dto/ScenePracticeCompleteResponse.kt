package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * sessionId may be null, and idempotentReplay reads false unless set.
 */
data class ScenePracticeCompleteResponse(
    @field:b(alternate = ["session_id"], value = "sessionId")
    val sessionId: Long? = null,
    @field:b(alternate = ["idempotent_replay"], value = "idempotentReplay")
    val idempotentReplay: Boolean = false
)
