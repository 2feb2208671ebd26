package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Carries the payload as one string field rather than a nested object.
 */
data class GameLevelFinishRequest(
    @field:JsonField("data") val data: String
)
