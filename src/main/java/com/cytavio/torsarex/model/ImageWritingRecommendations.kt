/*
 * Groups image-writing inspiration items into required vocabulary and pattern lists, kept apart by
 * kind.
 */
package com.cytavio.torsarex.model

import com.cytavio.torsarex.network.dto.ImageWritingInspirationItem

data class ImageWritingRecommendations(
    val vocabulary: List<ImageWritingInspirationItem>,
    val patterns: List<ImageWritingInspirationItem>
)
