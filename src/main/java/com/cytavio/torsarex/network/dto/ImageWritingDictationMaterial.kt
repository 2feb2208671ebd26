package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Units default to an empty list and failure reason to null.
 */
data class ImageWritingDictationMaterial(
    @b("generation_status") val generationStatus: String,
    @b("units") val units: List<ImageWritingReviewUnit> = emptyList(),
    @b("failure_reason") val failureReason: String? = null
)
