package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Unlike the other DTOs, these keys are camelCase. Only contentRefId, width and height may be
 * absent, and they default to null.
 */
data class GameLevel(
    @field:JsonField("id") val id: Int,
    @field:JsonField("contentRefId") val contentRefId: Long? = null,
    @field:JsonField("title") val title: String,
    @field:JsonField("type") val type: Int,
    @field:JsonField("visualConfig") val visualConfig: String,
    @field:JsonField("positionXPct") val positionXPct: Double,
    @field:JsonField("positionYPct") val positionYPct: Double,
    @field:JsonField("width") val width: Double? = null,
    @field:JsonField("height") val height: Double? = null,
    @field:JsonField("sequence") val sequence: Int,
    @field:JsonField("status") val status: Int,
    @field:JsonField("score") val score: Int
)
