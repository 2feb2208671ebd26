/*
 * One triggered random task: record, task, chapter and level ids, an optional image URL and a
 * trigger-expiry string.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * taskJson arrives as a JSON string and is not decoded here.
 */
data class RandomTaskData(
    @field:SerializedName("record_id") val recordId: Long,
    @field:SerializedName("task_id") val taskId: Long,
    @field:SerializedName("chapter_id") val chapterId: Long,
    @field:SerializedName("level_id") val levelId: Long,
    @field:SerializedName("image_url") val imageUrl: String? = null,
    @field:SerializedName("task_json") val taskJson: String,
    @field:SerializedName("trigger_expires_at") val triggerExpiresAt: String? = null
)
