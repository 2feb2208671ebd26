/*
 * Holds one past review of a level, as decoded from JSON: its stage, correct rate, duration and
 * lateness.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * isLate accepts either the JSON key "late" or "isLate"; reviewTime stays a raw string, so any
 * parsing is left to the caller.
 */
data class ReviewHistoryResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("levelId") val levelId: Long,
    @SerializedName("reviewTime") val reviewTime: String? = null,
    @SerializedName("reviewStage") val reviewStage: Int = 0,
    @SerializedName("resultCorrectRate") val resultCorrectRate: Float? = null,
    @SerializedName("durationSeconds") val durationSeconds: Int? = null,
    @field:SerializedName(value = "late", alternate = ["isLate"]) val isLate: Boolean = false
)
