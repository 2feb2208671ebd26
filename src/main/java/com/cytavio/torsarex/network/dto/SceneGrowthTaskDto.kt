/*
 * Gson model of one growth task with its progress, status, an optional action and its rewards;
 * most multiword keys accept camelCase or snake_case, and isFinished derives completion from
 * status alone.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * taskCode and title are expected from the server; targetCount defaults to 1 and progressCount to 0, so a
 * bare task reads 0 of 1.
 */
data class SceneGrowthTaskDto(
    @SerializedName("taskCode", alternate = ["task_code"]) val taskCode: String = "",
    @SerializedName("title") val title: String = "",
    @SerializedName("description") val description: String? = null,
    @SerializedName("eventType", alternate = ["event_type"]) val eventType: String? = null,
    @SerializedName("targetCount", alternate = ["target_count"]) val targetCount: Int = 1,
    @SerializedName("progressCount", alternate = ["progress_count"]) val progressCount: Int = 0,
    @SerializedName("status") val status: String? = null,
    @SerializedName("sortOrder", alternate = ["sort_order"]) val sortOrder: Int = 0,
    @SerializedName("actionType", alternate = ["action_type"]) val actionType: String? = null,
    @SerializedName("actionPayloadJson", alternate = ["action_payload_json"]) val actionPayloadJson: String? = null,
    @SerializedName("rewards") val rewards: List<SceneGrowthRewardDto> = emptyList()
) {
    /**
     * True for COMPLETED or REWARDED in any letter case; progressCount reaching targetCount does
     * not count, and a null status gives false.
     */
    val isFinished: Boolean
        get() = status.equals("COMPLETED", ignoreCase = true) || status.equals("REWARDED", ignoreCase = true)
}
