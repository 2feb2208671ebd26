package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Unlike the other lists, events is nullable, so readers must handle null as well as empty.
 * turnIndex defaults to 1 and turnsRemaining to 0.
 */
data class AiChatData(
    @b("role") val role: String,
    @b("content") val content: String,
    @b("scenario_cn") val scenarioCn: String? = null,
    @b("goals") val goals: List<AiGoalItem> = emptyList(),
    @b("completed_goal_ids") val completedGoalIds: List<String> = emptyList(),
    @b("newly_completed_goal_ids") val newlyCompletedGoalIds: List<String> = emptyList(),
    @b("is_finished") val isFinished: Boolean = false,
    @b("finish_reason") val finishReason: String? = null,
    @b("end_mark") val endMark: String? = null,
    @b("turn_index") val turnIndex: Int = 1,
    @b("turns_remaining") val turnsRemaining: Int = 0,
    @b("task_state") val taskState: AiTaskState? = null,
    @b("conversation_id") val conversationId: String? = null,
    @b("events") val events: List<AiChatEvent>? = emptyList()
)
