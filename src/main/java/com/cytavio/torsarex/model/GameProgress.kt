package com.cytavio.torsarex.model

/**
 * 游戏进度
 * @param current 当前题目编号
 * @param total 总题目数
 * @param percentage 完成百分比
 * @param score 当前得分
 * @param hintsRemaining 剩余提示次数
 * @param timeRemaining 剩余时间
 */
data class GameProgress(
    val current: Int,
    val total: Int,
    val percentage: Int,
    val score: Int,
    val hintsRemaining: Int,
    val timeRemaining: Int? = null
)
