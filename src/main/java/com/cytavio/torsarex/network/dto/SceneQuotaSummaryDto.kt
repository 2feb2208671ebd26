package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * usedCount defaults to 0 and each limit may be null. Absent flags read as limited and not
 * exceeded, since both default to false.
 */
data class SceneQuotaSummaryDto(
    @field:b(alternate = ["used_count"], value = "usedCount")
    val usedCount: Long = 0,
    @field:b(alternate = ["base_limit"], value = "baseLimit")
    val baseLimit: Int? = null,
    @field:b(alternate = ["bonus_limit"], value = "bonusLimit")
    val bonusLimit: Int? = null,
    @field:b(alternate = ["total_limit"], value = "totalLimit")
    val totalLimit: Int? = null,
    @field:b(alternate = ["remaining_count"], value = "remainingCount")
    val remainingCount: Int? = null,
    @field:b("unlimited")
    val unlimited: Boolean = false,
    @field:b(value = "exceeded")
    val exceeded: Boolean = false,
    @field:b(value = "level")
    val level: String? = null
)
