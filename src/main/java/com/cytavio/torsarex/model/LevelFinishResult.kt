/*
 * The outcome of finishing a level: a score, a numeric status and a list of reward items.
 */
package com.cytavio.torsarex.model

data class LevelFinishResult(
    val score: Int,
    val status: Int,
    val items: List<RewardItem>
)
