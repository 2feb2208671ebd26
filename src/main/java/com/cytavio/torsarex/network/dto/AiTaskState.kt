package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/** AI 任务状态 */
data class AiTaskState(
    @b("scenario_cn") val scenarioCn: String,
    @b("goals") val goals: List<AiGoalItem>,
    @b("max_turns") val maxTurns: Int
)
