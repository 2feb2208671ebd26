package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Holds one review type's scores; all four fields are required.
 */
data class ImageWritingPracticeResult(
    @field:JsonName("review_type")
    val reviewType: ImageWritingReviewType,
    @field:JsonName("average_score")
    val averageScore: Double,
    @field:JsonName("practice_count")
    val practiceCount: Int,
    @field:JsonName("mastery")
    val mastery: Double,
)
