/*
 * Immutable scene and word counts with a list of LocalScene entries.
 */
package com.cytavio.torsarex.model

import com.cytavio.torsarex.database.entity.LocalScene

data class FolderStats(
    val sceneCount: Int,
    val wordCount: Int,
    val latestScenes: List<LocalScene>,
)
