/*
 * Reads the scenes stored under one folder from the local database and maps each one into a
 * SceneDetailResponse, the same shape the network layer returns. For each scene, the category,
 * annotations and first sentence come from separate DAOs. Scenes with no categoryId are skipped.
 * Any exception becomes a Result.Error with code 500.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import kotlinx.coroutines.flow.first

/**
 * 获取收藏夹中的场景列表
 */
suspend fun FolderRepository.getSceneDetailByFolderId(folderId: Long): Result<List<SceneDetailResponse>> {
    return try {
        XLog.d("Getting scenes for folderId: $folderId")
        // first() takes only the current emission of the flow, so the returned list is a one-time
        // snapshot and does not follow later changes to the folder.
        val allScenes = database.localSceneDao().getScenesByFolderId(folderId).first()
        val result = buildList {
            allScenes.forEach { localScene ->
                if (localScene.categoryId == null) return@forEach

                XLog.d("localScene.categoryId: ${localScene.categoryId}")
                // The category is looked up by its server id; if no row matches, the response
                // falls back to "未知分类".
                val category = localScene.categoryId?.let { database.sceneCategoryDao().getCategoryByServerId(it) }
                val annotations = database.sceneAnnotationDao().getAnnotationsBySceneIdSync(localScene.id)
                // 获取第一个句子的rawJson（如果有）
                val firstSentence = database.sceneSentenceDao().getSentencesBySceneId(localScene.id).first().firstOrNull()
                // Only the rawJson of the first sentence is kept, so a scene with no sentences
                // gets a null sentencesJson.
                add(
                    SceneDetailResponse(
                        serverSceneId = localScene.serverSceneId,
                        title = localScene.title ?: "未命名场景",
                        imageUrl = localScene.serverImageUrl ?: localScene.imagePath,
                        description = localScene.description,
                        categoryId = localScene.categoryId ?: 0,
                        category = category?.name ?: "未知分类",
                        sentencesJson = firstSentence?.rawJson,  // 从本地数据库获取句子JSON
                        uploadedBy = localScene.uploadedBy,
                        annotations = annotations.map { annotation ->
                            AnnotationResponse(
                                word = annotation.word,
                                translation = annotation.translation,
                                positionX = annotation.positionX,
                                positionY = annotation.positionY
                            )
                        }
                    )
                )
            }
        }
        // The logged count is allScenes.size, which includes skipped scenes without a category, so
        // it can be larger than the returned list.
        XLog.d("Get folder scenes successful: ${allScenes.size} scenes")
        Result.Success(result)
    } catch (e: Exception) {
        XLog.e("Failed to get folder scenes", e)
        Result.Error(500, "获取收藏夹场景失败: ${e.message}", e)
    }
}
