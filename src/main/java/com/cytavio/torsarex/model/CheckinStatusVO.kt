/*
 * Immutable snapshot of a today check-in flag plus consecutive and total day counts.
 */
package com.cytavio.torsarex.model

data class CheckinStatusVO(
    val checkedInToday: Boolean,
    val consecutiveDays: Int,
    val totalDays: Int,
)
