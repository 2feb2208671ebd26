/*
 * Carries one feature's usage quota: optional daily and total limits, the amounts used, the
 * amounts remaining and a bonus count, all nullable.
 */
package com.cytavio.torsarex.network.dto

data class UserFeatureQuotaBenefit(
    val featureCode: String,
    val name: String,
    val description: String?,
    val dailyLimit: Int?,
    val totalLimit: Int?,
    val todayUsed: Int?,
    val totalUsed: Int?,
    val remainingToday: Int?,
    val remainingTotal: Int?,
    val bonusRemaining: Int?
)
