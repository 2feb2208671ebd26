package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * 用于通知后端完成一次看图写句练习的请求体。
 */
data class CompleteImageWritingPracticeRequest(
    @b("review_type")
    val reviewType: ImageWritingReviewType,

    @b("average_score")
    val averageScore: Double
)
