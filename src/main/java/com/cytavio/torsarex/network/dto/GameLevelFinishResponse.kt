package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonField

/**
 * The JSON key "item" is singular but maps to a list.
 */
data class GameLevelFinishResponse(
    @field:JsonField("score") val score: Int,
    @field:JsonField("status") val status: Int,
    @field:JsonField("item") val item: List<GameItem>
)
