package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/** AI 任务状态 */
data class AiTaskState(
    @SerializedName("scenario_cn") val scenarioCn: String,
    @SerializedName("goals") val goals: List<AiGoalItem>,
    @SerializedName("max_turns") val maxTurns: Int
)
