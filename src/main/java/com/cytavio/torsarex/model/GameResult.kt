package com.cytavio.torsarex.model

/**
 * 游戏结果摘要
 * @param gameMode 游戏模式
 * @param score 最终得分
 * @param maxScore 最高得分
 * @param accuracy 准确率
 * @param timeUsed 用时
 * @param correctAnswers 正确数量
 * @param wrongAnswers 错误数量
 * @param hintsUsed 使用提示次数
 * @param completedAt 完成时间
 */
data class GameResult(
    val gameMode: GameMode,
    val score: Int,
    val maxScore: Int,
    val accuracy: Int,
    val timeUsed: Int,
    val correctAnswers: Int,
    val wrongAnswers: Int,
    val hintsUsed: Int,
    val completedAt: Long = System.currentTimeMillis()
)
