/*
 * Holds an image-writing draft stored locally, carrying its folder, image, mode, written content
 * and any guide questions with answers.
 */
package com.cytavio.torsarex.model

import com.cytavio.torsarex.network.dto.ImageWritingGuide
import com.cytavio.torsarex.network.dto.ImageWritingMode

/**
 * Only the first five fields are required; content starts empty, imageUri null, guide lists empty
 * and both flags false.
 */
data class ImageWritingLocalDraft(
    val draftId: String,
    val folderId: Long,
    val imageAccessUrl: String,
    val title: String,
    val writingMode: ImageWritingMode,
    val content: String = "",
    val imageUri: String? = null,
    val guides: List<ImageWritingGuide> = emptyList(),
    val guideAnswers: List<String> = emptyList(),
    val guidesGenerationRequested: Boolean = false,
    val guidesGeneratedByAi: Boolean = false
)
