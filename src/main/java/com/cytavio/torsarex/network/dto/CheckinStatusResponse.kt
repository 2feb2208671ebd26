package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * === 签到功能 : 用于获取签到状态的响应体 ===
 */
data class CheckinStatusResponse(
    /**
     * 标记用户今天是否已签到
     */
    @b("checkedInToday")
    val checkedInToday: Boolean,

    /**
     * 从API直接获取的连续签到天数。
     */
    @b("consecutiveDays")
    val consecutiveDays: Int,

    /**
     * 从API直接获取的总签到天数。
     */
    @b("totalDays")
    val totalDays: Int
)
