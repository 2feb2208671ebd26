package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * taskJson stays a raw string, not parsed here; the image URL and expiry may be null.
 */
data class RandomTaskData(
    @field:b("record_id") val recordId: Long,
    @field:b("task_id") val taskId: Long,
    @field:b("chapter_id") val chapterId: Long,
    @field:b("level_id") val levelId: Long,
    @field:b("image_url") val imageUrl: String? = null,
    @field:b("task_json") val taskJson: String,
    @field:b("trigger_expires_at") val triggerExpiresAt: String? = null
)
