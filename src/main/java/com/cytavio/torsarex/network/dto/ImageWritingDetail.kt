/*
 * Holds one image-writing record mapped from snake_case JSON keys by Gson. Dictation, listening
 * and speaking each get their own ImageWritingPracticeStats value.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingDetail(
    @SerializedName("writing_id") val writingId: String,
    @SerializedName("image_url") val imageUrl: String,
    @SerializedName("title") val title: String,
    @SerializedName("writing_mode") val writingMode: ImageWritingMode,
    @SerializedName("content") val content: String,
    @SerializedName("dictation_practice") val dictationPractice: ImageWritingPracticeStats,
    @SerializedName("listening_practice") val listeningPractice: ImageWritingPracticeStats,
    @SerializedName("speaking_practice") val speakingPractice: ImageWritingPracticeStats,
    @SerializedName("dictation_material") val dictationMaterial: ImageWritingDictationMaterial? = null
)
