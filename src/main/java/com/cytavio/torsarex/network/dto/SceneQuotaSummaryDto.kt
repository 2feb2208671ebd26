/*
 * Reads a scene usage-quota summary from JSON into used and remaining counts, limits, status flags
 * and a level. Missing keys leave usedCount at 0, the flags false and the other fields null.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Most fields accept a snake_case alternate key, but unlimited, exceeded and level are matched
 * only by their single names.
 */
data class SceneQuotaSummaryDto(
    @field:SerializedName(alternate = ["used_count"], value = "usedCount")
    val usedCount: Long = 0,
    @field:SerializedName(alternate = ["base_limit"], value = "baseLimit")
    val baseLimit: Int? = null,
    @field:SerializedName(alternate = ["bonus_limit"], value = "bonusLimit")
    val bonusLimit: Int? = null,
    @field:SerializedName(alternate = ["total_limit"], value = "totalLimit")
    val totalLimit: Int? = null,
    @field:SerializedName(alternate = ["remaining_count"], value = "remainingCount")
    val remainingCount: Int? = null,
    @field:SerializedName("unlimited")
    val unlimited: Boolean = false,
    @field:SerializedName(value = "exceeded")
    val exceeded: Boolean = false,
    @field:SerializedName(value = "level")
    val level: String? = null
)
