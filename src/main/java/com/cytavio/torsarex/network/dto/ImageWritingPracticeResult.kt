/*
 * Outcome of one practice review: the review type, its average score, the running practice count
 * and the mastery value.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingPracticeResult(
    @field:SerializedName("review_type")
    val reviewType: ImageWritingReviewType,
    @field:SerializedName("average_score")
    val averageScore: Double,
    @field:SerializedName("practice_count")
    val practiceCount: Int,
    @field:SerializedName("mastery")
    val mastery: Double,
)
