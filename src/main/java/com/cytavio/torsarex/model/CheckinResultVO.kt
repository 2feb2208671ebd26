/*
 * Immutable value holding a check-in date string, granted reward items and two day counts.
 */
package com.cytavio.torsarex.model

import com.cytavio.torsarex.network.dto.GrantItemDetail

data class CheckinResultVO(
    val checkinDate: String,
    val rewards: List<GrantItemDetail>,
    val consecutiveDays: Int,
    val totalDays: Int,
)
