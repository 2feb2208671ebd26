/*
 * Lists the known reward source codes, each paired with a Chinese display label, and maps incoming
 * code strings back to entries.
 */
package com.cytavio.torsarex.model

/**
 * 奖励来源类型枚举
 */
enum class RewardSourceType(val code: String, val description: String) {
    FIRST_PASS_REWARD("FIRST_PASS_REWARD", "首次通关奖励"),
    REVIEW_PASS_REWARD("REVIEW_PASS_REWARD", "复习通关奖励"),
    DAILY_FIRST_PASS_REWARD("DAILY_FIRST_PASS_REWARD", "每日首通奖励"),
    PERFECT_DEBUT_REWARD("PERFECT_DEBUT_REWARD", "完美首通奖励"),
    REVIEW_STAGE_REWARD("REVIEW_STAGE_REWARD", "复习阶段奖励"),
    CHAPTER_DROP_REWARD("CHAPTER_DROP_REWARD", "章节掉落奖励");

    companion object {
        fun fromCode(code: String?): RewardSourceType? {
            // Null, empty or whitespace-only codes return null without scanning the entries.
            if (code.isNullOrBlank()) return null
            // Matching ignores case, so "first_pass_reward" finds FIRST_PASS_REWARD, and an
            // unknown code also gives null.
            return entries.find { it.code.equals(code, ignoreCase = true) }
        }
    }
}
