package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * taskCode and title are expected from the server; targetCount defaults to 1 and progressCount to 0, so a
 * bare task reads 0 of 1.
 */
data class SceneGrowthTaskDto(
    @JsonKey("taskCode", alternate = ["task_code"]) val taskCode: String = "",
    @JsonKey("title") val title: String = "",
    @JsonKey("description") val description: String? = null,
    @JsonKey("eventType", alternate = ["event_type"]) val eventType: String? = null,
    @JsonKey("targetCount", alternate = ["target_count"]) val targetCount: Int = 1,
    @JsonKey("progressCount", alternate = ["progress_count"]) val progressCount: Int = 0,
    @JsonKey("status") val status: String? = null,
    @JsonKey("sortOrder", alternate = ["sort_order"]) val sortOrder: Int = 0,
    @JsonKey("actionType", alternate = ["action_type"]) val actionType: String? = null,
    @JsonKey("actionPayloadJson", alternate = ["action_payload_json"]) val actionPayloadJson: String? = null,
    @JsonKey("rewards") val rewards: List<SceneGrowthRewardDto> = emptyList()
) {
    /**
     * COMPLETED and REWARDED both count, in any letter case; a null status counts as unfinished.
     */
    val isFinished: Boolean
        get() = status.equals("COMPLETED", ignoreCase = true) || status.equals("REWARDED", ignoreCase = true)
}
