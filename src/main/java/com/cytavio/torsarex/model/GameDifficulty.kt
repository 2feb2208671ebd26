/*
 * Three difficulty levels, each carrying a fixed display label string.
 */
package com.cytavio.torsarex.model

enum class GameDifficulty(val displayName: String) {
    EASY("简单"),
    MEDIUM("中等"),
    HARD("困难")
}
