package com.cytavio.torsarex.network.dto

import y0.b

/** AI 任务状态 */
data class AiTaskState(
    @b("scenario_cn") val scenarioCn: String,
    @b("goals") val goals: List<AiGoalItem>,
    @b("max_turns") val maxTurns: Int
)
