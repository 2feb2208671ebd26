/*
 * Punch result: punch date, total and consecutive day counts, and last punch date. Every field is
 * nullable, so missing JSON keys stay null.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class PunchcardResultVO(
    @SerializedName("punchcardDate")
    val punchcardDate: String?,
    @SerializedName("totalDays")
    val totalDays: Int?,
    @SerializedName("consecutiveDays")
    val consecutiveDays: Int?,
    @SerializedName("lastPunchcardDate")
    val lastPunchcardDate: String?
)
