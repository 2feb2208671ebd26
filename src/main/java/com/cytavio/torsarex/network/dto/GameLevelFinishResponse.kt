/*
 * Reads a score, a status code and a list of GameItem entries from JSON.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class GameLevelFinishResponse(
    @field:SerializedName("score") val score: Int,
    @field:SerializedName("status") val status: Int,
    @field:SerializedName("item") val item: List<GameItem>
)
