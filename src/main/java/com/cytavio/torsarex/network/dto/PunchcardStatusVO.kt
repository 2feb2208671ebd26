package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * hasPunchedToday is Boolean?, so null has to be handled apart from false.
 */
data class PunchcardStatusVO(
    @b("totalDays")
    val totalDays: Int?,
    @b("consecutiveDays")
    val consecutiveDays: Int?,
    @b("lastPunchcardDate")
    val lastPunchcardDate: String?,
    @b("hasPunchedToday")
    val hasPunchedToday: Boolean?
)
