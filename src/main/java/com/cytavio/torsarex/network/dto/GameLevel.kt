/*
 * Describes one level entry: numeric ids, a title, an integer type and status, a visual config
 * string, a percentage position, an optional size, an order value and a score.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Keys here are camelCase, unlike the other records. Gson skips the constructor, so defaults never
 * run and a missing key gives null or zero.
 */
data class GameLevel(
    @field:SerializedName("id") val id: Int,
    @field:SerializedName("contentRefId") val contentRefId: Long? = null,
    @field:SerializedName("title") val title: String,
    @field:SerializedName("type") val type: Int,
    @field:SerializedName("visualConfig") val visualConfig: String,
    @field:SerializedName("positionXPct") val positionXPct: Double,
    @field:SerializedName("positionYPct") val positionYPct: Double,
    @field:SerializedName("width") val width: Double? = null,
    @field:SerializedName("height") val height: Double? = null,
    @field:SerializedName("sequence") val sequence: Int,
    @field:SerializedName("status") val status: Int,
    @field:SerializedName("score") val score: Int
)
