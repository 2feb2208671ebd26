package com.cytavio.torsarex.network.dto

import y0.b

/**
 * Holds only the chapter and level ids, and both are required.
 */
data class RandomTaskTriggerRequest(
    @field:b("chapter_id") val chapterId: Long,
    @field:b("level_id") val levelId: Long
)
