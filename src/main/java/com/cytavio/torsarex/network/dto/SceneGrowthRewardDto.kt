package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Type and code may be null; amount falls back to 0 when absent.
 */
data class SceneGrowthRewardDto(
    @JsonKey("rewardType", alternate = ["reward_type"]) val rewardType: String? = null,
    @JsonKey("rewardCode", alternate = ["reward_code"]) val rewardCode: String? = null,
    @JsonKey("amount") val amount: Int = 0
)
