/*
 * Carries the dictation material for a writing: a generation status string, a list of review units
 * and an optional failure reason.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingDictationMaterial(
    @SerializedName("generation_status") val generationStatus: String,
    @SerializedName("units") val units: List<ImageWritingReviewUnit> = emptyList(),
    @SerializedName("failure_reason") val failureReason: String? = null
)
