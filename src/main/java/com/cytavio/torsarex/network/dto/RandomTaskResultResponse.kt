/*
 * Final outcome of a random task: ids, status, reward items and an optional completion-time
 * string.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * rewardItems defaults to an empty list for Kotlin callers that omit it.
 */
data class RandomTaskResultResponse(
    @field:SerializedName("record_id") val recordId: Long,
    @field:SerializedName("task_id") val taskId: Long,
    @field:SerializedName("status") val status: String,
    @field:SerializedName("reward_items") val rewardItems: List<RandomTaskRewardItem> = emptyList(),
    @field:SerializedName("completed_at") val completedAt: String? = null
)
