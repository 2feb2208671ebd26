package com.cytavio.torsarex.network.dto

import serialization.JsonField

/**
 * Carries the payload as one string field rather than a nested object.
 */
data class GameLevelFinishRequest(
    @field:JsonField("data") val data: String
)
