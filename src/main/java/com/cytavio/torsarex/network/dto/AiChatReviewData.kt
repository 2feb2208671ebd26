/*
 * Result of reviewing a chat: its goals, which goal ids are completed overall and which were just
 * completed, whether the chat is finished and why, plus an updated task state.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default (empty lists, false or null), so it can be built with no arguments.
 */
data class AiChatReviewData(
    @SerializedName("conversation_id") val conversationId: String? = null,
    @SerializedName("goals") val goals: List<AiGoalItem> = emptyList(),
    @SerializedName("completed_goal_ids") val completedGoalIds: List<String> = emptyList(),
    @SerializedName("newly_completed_goal_ids") val newlyCompletedGoalIds: List<String> = emptyList(),
    @SerializedName("is_finished") val isFinished: Boolean = false,
    @SerializedName("finish_reason") val finishReason: String? = null,
    @SerializedName("task_state") val taskState: AiTaskState? = null
)
