package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 用于通知后端完成一次看图写句练习的请求体。
 */
data class CompleteImageWritingPracticeRequest(
    @SerializedName("review_type")
    val reviewType: ImageWritingReviewType,

    @SerializedName("average_score")
    val averageScore: Double
)
