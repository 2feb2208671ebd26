package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.database.entity.LocalScene
import com.cytavio.torsarex.network.dto.SceneDetailResponse

/**
 * 将 LocalScene 列表映射为 SceneDetailResponse 列表。
 *
 * @return 映射后的 SceneDetailResponse 列表。
 */
class SceneDetailMapper(private val localScenes: List<LocalScene>) {
    /**
     * Nulls get defaults: the unnamed-scene title, an empty description and categoryId 0. The
     * server image URL wins over the local path. Labels are always empty and userId null.
     */
    suspend operator fun invoke() = localScenes.map { local ->
        SceneDetailResponse(
            id = local.serverSceneId,
            sceneName = local.title ?: "未命名场景",
            sceneImageUrl = local.serverImageUrl ?: local.imagePath,
            sceneDesc = local.description ?: "",
            sceneId = local.categoryId ?: 0,
            labelIds = "",
            userId = null,
            uploadedBy = local.uploadedBy,
            labelIdList = emptyList()
        )
    }
}
