package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Only width and height are optional. Every other field, including animationConfig, is required
 * and non-null.
 */
data class GameDecoration(
    @b("id")
    val id: Int,
    @b("name")
    val name: String,
    @b("riveUrl")
    val riveUrl: String,
    @b("soundUrl")
    val soundUrl: String,
    @b("positionXPct")
    val positionXPct: Double,
    @b("positionYPct")
    val positionYPct: Double,
    @b("width")
    val width: Double? = null,
    @b("height")
    val height: Double? = null,
    @b("animationConfig")
    val animationConfig: String
)
