/*
 * Groups scene, level, chapter and page IDs with optional sentences JSON.
 */
package com.cytavio.torsarex.viewmodel

data class ReviewLaunchData(
    val serverSceneId: Long,
    val levelId: Int,
    val chapterId: Int,
    val pageId: Int,
    val sentencesJson: String?
)
