/*
 * Carries the JSON body sent when a scene practice ends. Each field is written under its camelCase
 * name. When reading, Gson also accepts the snake_case alternate, so either spelling fills the
 * same property.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Only the session id, scene id and practice type are required. Duration, the counts and the
 * metadata string default to null, and Gson leaves null fields out of the output unless
 * serializeNulls is set.
 */
data class ScenePracticeCompleteRequest(
    @field:SerializedName(alternate = ["client_session_id"], value = "clientSessionId")
    val clientSessionId: String,
    @field:SerializedName(alternate = ["scene_id"], value = "sceneId")
    val sceneId: Long,
    @field:SerializedName(alternate = ["practice_type"], value = "practiceType")
    val practiceType: String,
    @field:SerializedName(alternate = ["duration_seconds"], value = "durationSeconds")
    val durationSeconds: Int? = null,
    @field:SerializedName(alternate = ["total_count"], value = "totalCount")
    val totalCount: Int? = null,
    @field:SerializedName(alternate = ["correct_count"], value = "correctCount")
    val correctCount: Int? = null,
    @field:SerializedName(alternate = ["wrong_count"], value = "wrongCount")
    val wrongCount: Int? = null,
    @field:SerializedName(alternate = ["unknown_count"], value = "unknownCount")
    val unknownCount: Int? = null,
    @field:SerializedName(alternate = ["unfamiliar_count"], value = "unfamiliarCount")
    val unfamiliarCount: Int? = null,
    @field:SerializedName(alternate = ["metadata_json"], value = "metadataJson")
    val metadataJson: String? = null
)
