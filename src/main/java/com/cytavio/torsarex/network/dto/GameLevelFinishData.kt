/*
 * Collects a finished-level report: level, chapter, page and scene ids, per-topic stats, duration,
 * streak counts, maximum tries, and a timestamp, nonce and signature.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Signature is the only mutable property and starts null, so it can be assigned after the other
 * fields exist; equals, hashCode and copy include it.
 */
data class GameLevelFinishData(
    @field:SerializedName("level_id") val levelId: Long,
    @field:SerializedName("chapter_id") val chapterId: Long,
    @field:SerializedName("page_id") val pageId: Long,
    @field:SerializedName("scene_id") val sceneId: Long,
    @field:SerializedName("topics") val topics: List<TopicStats>,
    @field:SerializedName("duration") val duration: Int,
    @field:SerializedName("winning_streak_num") val winningStreakNum: Int,
    @field:SerializedName("losing_streak_num") val losingStreakNum: Int,
    @field:SerializedName("max_try_error") val maxTryError: Int,
    @field:SerializedName("timestamp") val timestamp: Long,
    @field:SerializedName("nonce") val nonce: String,
    @field:SerializedName("signature") var signature: String? = null
)
