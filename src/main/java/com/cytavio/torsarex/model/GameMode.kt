package com.cytavio.torsarex.model

/**
 * Game mode model.
 */
data class GameMode(
    val id: String,
    val name: String,
    val description: String,
    val type: String,
    val iconRes: Int,
    val difficulty: GameDifficulty,
    val maxScore: Int,
    val timeLimit: Int? = null
)
