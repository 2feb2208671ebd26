/*
 * Request body naming the chapter and level whose random task should be triggered.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class RandomTaskTriggerRequest(
    @field:SerializedName("chapter_id") val chapterId: Long,
    @field:SerializedName("level_id") val levelId: Long
)
