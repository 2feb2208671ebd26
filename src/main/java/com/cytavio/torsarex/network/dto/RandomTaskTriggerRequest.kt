package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Holds only the chapter and level ids, and both are required.
 */
data class RandomTaskTriggerRequest(
    @field:b("chapter_id") val chapterId: Long,
    @field:b("level_id") val levelId: Long
)
