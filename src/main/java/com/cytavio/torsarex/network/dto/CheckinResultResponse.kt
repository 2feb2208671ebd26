package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 签到结果响应
 */
data class CheckinResultResponse(
    // 签到日期
    @SerializedName("checkinDate")
    val checkinDate: String,

    // 本次签到获得的奖励列表
    @SerializedName("rewards")
    val rewards: List<GrantItemDetail>,

    // 当前连续签到天数
    @SerializedName("consecutiveDays")
    val consecutiveDays: Int,

    // 累计签到天数
    @SerializedName("totalDays")
    val totalDays: Int
)
