/*
 * Carries one target date as a plain string under the JSON key targetDate.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class PunchcardMakeupRequest(
    // 目标补卡日期
    @SerializedName("targetDate")
    val targetDate: String
)
