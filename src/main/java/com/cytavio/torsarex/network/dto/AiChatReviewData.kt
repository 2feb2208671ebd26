package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Every field has a default, so an instance built with no arguments has no goals, is not finished,
 * and has null task state.
 */
data class AiChatReviewData(
    @b("conversation_id") val conversationId: String? = null,
    @b("goals") val goals: List<AiGoalItem> = emptyList(),
    @b("completed_goal_ids") val completedGoalIds: List<String> = emptyList(),
    @b("newly_completed_goal_ids") val newlyCompletedGoalIds: List<String> = emptyList(),
    @b("is_finished") val isFinished: Boolean = false,
    @b("finish_reason") val finishReason: String? = null,
    @b("task_state") val taskState: AiTaskState? = null
)
