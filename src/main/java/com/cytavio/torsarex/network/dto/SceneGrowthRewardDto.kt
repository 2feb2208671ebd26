/*
 * Gson model of one task reward; type and code accept camelCase or snake_case keys, and a missing
 * amount stays 0.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class SceneGrowthRewardDto(
    @SerializedName("rewardType", alternate = ["reward_type"]) val rewardType: String? = null,
    @SerializedName("rewardCode", alternate = ["reward_code"]) val rewardCode: String? = null,
    @SerializedName("amount") val amount: Int = 0
)
