/*
 * Gson model of one decoration, with its Rive animation URL, sound URL and placement.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Position is given as X and Y percentages, width and height are optional, and animationConfig
 * stays a raw string.
 */
data class GameDecoration(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("riveUrl")
    val riveUrl: String,
    @SerializedName("soundUrl")
    val soundUrl: String,
    @SerializedName("positionXPct")
    val positionXPct: Double,
    @SerializedName("positionYPct")
    val positionYPct: Double,
    @SerializedName("width")
    val width: Double? = null,
    @SerializedName("height")
    val height: Double? = null,
    @SerializedName("animationConfig")
    val animationConfig: String
)
