package com.cytavio.torsarex.model

/**
 * 游戏状态
 */
enum class GameStatus {
    /**
     * Declaration order sets each constant's ordinal, so reordering changes any ordinal-based
     * comparison.
     */
    NOT_STARTED, // 未开始
    PLAYING, // 游戏中
    PAUSED, // 暂停
    COMPLETED, // 已完成
}
