package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonField

/**
 * signature alone is mutable and starts null, so it can be assigned after the other fields,
 * timestamp and nonce included, are set.
 */
data class GameLevelFinishData(
    @field:JsonField("level_id") val levelId: Long,
    @field:JsonField("chapter_id") val chapterId: Long,
    @field:JsonField("page_id") val pageId: Long,
    @field:JsonField("scene_id") val sceneId: Long,
    @field:JsonField("topics") val topics: List<TopicStats>,
    @field:JsonField("duration") val duration: Int,
    @field:JsonField("winning_streak_num") val winningStreakNum: Int,
    @field:JsonField("losing_streak_num") val losingStreakNum: Int,
    @field:JsonField("max_try_error") val maxTryError: Int,
    @field:JsonField("timestamp") val timestamp: Long,
    @field:JsonField("nonce") val nonce: String,
    @field:JsonField("signature") var signature: String? = null
)
