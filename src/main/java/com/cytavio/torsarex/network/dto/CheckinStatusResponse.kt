package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * === 签到功能 : 用于获取签到状态的响应体 ===
 */
data class CheckinStatusResponse(
    /**
     * 标记用户今天是否已签到
     */
    @SerializedName("checkedInToday")
    val checkedInToday: Boolean,

    /**
     * 从API直接获取的连续签到天数。
     */
    @SerializedName("consecutiveDays")
    val consecutiveDays: Int,

    /**
     * 从API直接获取的总签到天数。
     */
    @SerializedName("totalDays")
    val totalDays: Int
)
