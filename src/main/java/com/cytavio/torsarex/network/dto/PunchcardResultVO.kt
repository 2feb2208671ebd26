package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Every field is nullable, so an absent count is not the same as zero.
 */
data class PunchcardResultVO(
    @b("punchcardDate")
    val punchcardDate: String?,
    @b("totalDays")
    val totalDays: Int?,
    @b("consecutiveDays")
    val consecutiveDays: Int?,
    @b("lastPunchcardDate")
    val lastPunchcardDate: String?
)
