/*
 * Shares totalDays, consecutiveDays and lastPunchcardDate with PunchcardResultVO and adds
 * hasPunchedToday. Every field is nullable, so callers must handle missing values.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class PunchcardStatusVO(
    @SerializedName("totalDays")
    val totalDays: Int?,
    @SerializedName("consecutiveDays")
    val consecutiveDays: Int?,
    @SerializedName("lastPunchcardDate")
    val lastPunchcardDate: String?,
    @SerializedName("hasPunchedToday")
    val hasPunchedToday: Boolean?
)
