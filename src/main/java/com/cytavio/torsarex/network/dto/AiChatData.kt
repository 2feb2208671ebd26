/*
 * Holds one chat reply as read by Gson: the message role and content, plus goal progress, finish
 * status, turn counters, task state and events.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * completedGoalIds and newlyCompletedGoalIds are separate lists of goal ids. When an instance is
 * built in Kotlin, turnIndex defaults to 1 and turnsRemaining to 0.
 */
data class AiChatData(
    @SerializedName("role") val role: String,
    @SerializedName("content") val content: String,
    @SerializedName("scenario_cn") val scenarioCn: String? = null,
    @SerializedName("goals") val goals: List<AiGoalItem> = emptyList(),
    @SerializedName("completed_goal_ids") val completedGoalIds: List<String> = emptyList(),
    @SerializedName("newly_completed_goal_ids") val newlyCompletedGoalIds: List<String> = emptyList(),
    @SerializedName("is_finished") val isFinished: Boolean = false,
    @SerializedName("finish_reason") val finishReason: String? = null,
    @SerializedName("end_mark") val endMark: String? = null,
    @SerializedName("turn_index") val turnIndex: Int = 1,
    @SerializedName("turns_remaining") val turnsRemaining: Int = 0,
    @SerializedName("task_state") val taskState: AiTaskState? = null,
    @SerializedName("conversation_id") val conversationId: String? = null,
    @SerializedName("events") val events: List<AiChatEvent>? = emptyList()
)
