package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * rewardItems defaults to an empty list, so it is never null and needs no null check.
 */
data class RandomTaskResultResponse(
    @field:b("record_id") val recordId: Long,
    @field:b("task_id") val taskId: Long,
    @field:b("status") val status: String,
    @field:b("reward_items") val rewardItems: List<RandomTaskRewardItem> = emptyList(),
    @field:b("completed_at") val completedAt: String? = null
)
