package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonName

/**
 * practicedAt may be null, unlike mastery and practiceCount, and stays a raw string.
 */
data class ImageWritingPracticeStats(
    @field:JsonName("mastery")
    val mastery: Double,
    @field:JsonName("practice_count")
    val practiceCount: Int,
    @field:JsonName("practiced_at")
    val practicedAt: String?,
)
