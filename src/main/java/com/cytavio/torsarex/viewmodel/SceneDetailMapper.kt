package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.database.entity.LocalScene
import com.cytavio.torsarex.network.dto.SceneDetailResponse

/**
 * 将 LocalScene 列表映射为 SceneDetailResponse 列表。
 *
 * @return 映射后的 SceneDetailResponse 列表。
 */
class SceneDetailMapper(private val localScenes: List<LocalScene>) {
    suspend operator fun invoke() = localScenes.map { it.toDetailResponse() }
}

/**
 * Nulls get defaults: the unnamed-scene title, an empty description and categoryId 0. The
 * server image URL wins over the local path. The category name and the annotations are left
 * empty until the scene's own detail is loaded.
 */
fun LocalScene.toDetailResponse() = SceneDetailResponse(
    serverSceneId = serverSceneId,
    title = title ?: "未命名场景",
    imageUrl = serverImageUrl ?: imagePath,
    description = description ?: "",
    categoryId = categoryId ?: 0,
    category = "",
    uploadedBy = uploadedBy,
    annotations = emptyList()
)
