/*
 * Writes one server scene detail into the local database in three steps: it inserts or updates the
 * LocalScene row, syncs its annotations through folderRepository.syncSceneAnnotations, then stores
 * sentencesJson in a LocalSceneSentence row. The scene id settled in the first step keys the other
 * two, so the order matters, and a newly inserted scene uses the id returned by insertScene. The
 * sentence step is skipped when sentencesJson is null or blank, but annotations are still synced.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.entity.LocalScene
import com.cytavio.torsarex.database.entity.LocalSceneSentence
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import kotlinx.coroutines.flow.first

/**
 * currentTime fills both timestamps on new rows and only the update timestamp on changed rows.
 */
class SceneDetailSyncLambda(private val folderRepository: FolderRepository,
                            private val localSceneId: Long, private val serverSceneDetail: SceneDetailResponse,
                            private val currentTime: String
) {

    /**
     * Stores the server scene detail locally: creates or updates the scene row,
     * then syncs its annotations and its sentences JSON.
     */
    suspend operator fun invoke() {
        val localScene = folderRepository.database.localSceneDao().getSceneById(localSceneId)
        val sceneId: Long
        if (localScene == null) {
            // -1 marks an unsaved scene, so let the database assign the id
            val newId = if (localSceneId == -1L) 0L else localSceneId
            val newScene = LocalScene(
                newId, serverSceneDetail.serverSceneId, null, serverSceneDetail.title, "",
                serverSceneDetail.imageUrl, serverSceneDetail.categoryId, serverSceneDetail.description,
                "SUCCESS", serverSceneDetail.uploadedBy, currentTime, currentTime
            )
            sceneId = folderRepository.database.localSceneDao().insertScene(newScene)
            XLog.d("Created new local scene: " + serverSceneDetail.title + ", newId: " + sceneId)
        } else {
            // copy keeps every field not named here, including the row id, and always sets status
            // to "SUCCESS" whatever the earlier status was.
            val updatedScene = localScene.copy(
                serverSceneId = serverSceneDetail.serverSceneId,
                title = serverSceneDetail.title,
                serverImageUrl = serverSceneDetail.imageUrl,
                categoryId = serverSceneDetail.categoryId,
                description = serverSceneDetail.description,
                status = "SUCCESS",
                uploadedBy = serverSceneDetail.uploadedBy,
                updatedAt = currentTime
            )
            folderRepository.database.localSceneDao().updateScene(updatedScene)
            XLog.d("Updated local scene: " + serverSceneDetail.title)
            sceneId = localSceneId
        }
        folderRepository.syncSceneAnnotations(
            sceneId, serverSceneDetail.annotations, folderRepository.database.sceneAnnotationDao()
        )
        XLog.d("Updated " + serverSceneDetail.annotations.size + " annotations for scene: " + sceneId)
        val sentencesJson = serverSceneDetail.sentencesJson
        if (sentencesJson.isNullOrBlank()) {
            return
        }
        // first() takes a single snapshot of the sentences flow. When rows exist, only the first
        // is rewritten, keeping its id and createdAt so the new JSON and updatedAt land on the
        // same id.
        val sentences = folderRepository.database.sceneSentenceDao().getSentencesBySceneId(sceneId).first()
        if (sentences.isEmpty()) {
            val sentence = LocalSceneSentence(0L, sceneId, sentencesJson, currentTime, currentTime)
            folderRepository.database.sceneSentenceDao().insertSentence(sentence)
            XLog.d("Inserted sentences_json for sceneId=" + sceneId)
        } else {
            val existing = sentences[0]
            val sentence = LocalSceneSentence(existing.id, existing.sceneId, sentencesJson, existing.createdAt, currentTime)
            folderRepository.database.sceneSentenceDao().insertSentence(sentence)
            XLog.d("Updated sentences_json for sceneId=" + sceneId)
        }
    }
}
