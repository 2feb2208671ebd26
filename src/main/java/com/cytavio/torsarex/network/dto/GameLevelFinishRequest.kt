/*
 * Wraps one string body under the single JSON key "data".
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class GameLevelFinishRequest(
    @field:SerializedName("data") val data: String
)
