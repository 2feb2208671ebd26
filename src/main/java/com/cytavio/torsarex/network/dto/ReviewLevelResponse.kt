/*
 * Describes one level scheduled for review, as decoded from JSON: where it sits by scene, chapter
 * and page, its review stage, interval and algorithm, when it is next due, and how its last
 * attempt went.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Only levelId has no default; every other field is nullable or defaulted. isOverdue reads either
 * the key "overdue" or "isOverdue", and all times remain unparsed strings.
 */
data class ReviewLevelResponse(
    @SerializedName("levelId") val levelId: Long,
    @SerializedName("serverSceneId") val serverSceneId: Long? = null,
    @SerializedName("chapterId") val chapterId: Long? = null,
    @SerializedName("pageId") val pageId: Long? = null,
    @SerializedName("reviewStage") val reviewStage: Int = 0,
    @SerializedName("intervalDays") val intervalDays: Int? = null,
    @SerializedName("algorithm") val algorithm: String? = null,
    @SerializedName("nextReviewTime") val nextReviewTime: String? = null,
    @field:SerializedName(value = "overdue", alternate = ["isOverdue"]) val isOverdue: Boolean = false,
    @SerializedName("chapterName") val chapterName: String? = null,
    @SerializedName("pageName") val pageName: String? = null,
    @SerializedName("levelName") val levelName: String? = null,
    @SerializedName("lastDurationSeconds") val lastDurationSeconds: Int? = null,
    @SerializedName("lastCorrectRate") val lastCorrectRate: Float? = null,
    @SerializedName("lastReviewTime") val lastReviewTime: String? = null
)
