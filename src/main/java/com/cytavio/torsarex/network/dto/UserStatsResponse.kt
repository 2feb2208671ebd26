package com.cytavio.torsarex.network.dto

/**
 * 用户统计响应
 */
data class UserStatsResponse(
    val createdScenes: Int,      // 创建场景数
    val favoriteScenes: Int,     // 收藏场景数
    val studyDays: Int,          // 学习天数
    val totalWords: Int,         // 总单词数
    val learnedWords: Int        // 已学单词数
)
