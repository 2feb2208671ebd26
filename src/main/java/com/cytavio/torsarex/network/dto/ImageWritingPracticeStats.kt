/*
 * Practice progress for an item: its mastery, how many times it was practised, and when it was
 * last practised.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingPracticeStats(
    @field:SerializedName("mastery")
    val mastery: Double,
    @field:SerializedName("practice_count")
    val practiceCount: Int,
    @field:SerializedName("practiced_at")
    val practicedAt: String?,
)
