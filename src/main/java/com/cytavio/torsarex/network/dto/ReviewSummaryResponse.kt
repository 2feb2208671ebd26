/*
 * Carries how many reviews are pending and how many overdue, together with the server's time.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * The counts default to zero and serverTime to null when those arguments are left out.
 */
data class ReviewSummaryResponse(
    @SerializedName("serverTime") val serverTime: String? = null,
    @SerializedName("pendingReviewCount") val pendingReviewCount: Long = 0L,
    @SerializedName("overdueReviewCount") val overdueReviewCount: Long = 0L
)
