package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Dictation material is the only optional field here; it defaults to null, so every other property
 * must always be supplied.
 */
data class ImageWritingDetail(
    @b("writing_id") val writingId: String,
    @b("image_url") val imageUrl: String,
    @b("title") val title: String,
    @b("writing_mode") val writingMode: ImageWritingMode,
    @b("content") val content: String,
    @b("dictation_practice") val dictationPractice: ImageWritingPracticeStats,
    @b("listening_practice") val listeningPractice: ImageWritingPracticeStats,
    @b("speaking_practice") val speakingPractice: ImageWritingPracticeStats,
    @b("dictation_material") val dictationMaterial: ImageWritingDictationMaterial? = null
)
