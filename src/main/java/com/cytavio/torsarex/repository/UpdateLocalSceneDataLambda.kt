/*
 * Finds a local scene by its server scene ID and overwrites its title, category and description
 * with a new updatedAt, then syncs its annotations and stores the raw sentence JSON. The scene row
 * is written first, and its local ID keys the annotation sync and the sentence row. Sentence JSON
 * goes into the scene's first sentence row or a new one, and a null or blank value leaves stored
 * sentences alone. If no local scene has that server ID, nothing is written and only an error is
 * logged.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.entity.LocalSceneSentence
import com.cytavio.torsarex.network.dto.AnnotationResponse
import java.util.Date
import kotlinx.coroutines.flow.first

/**
 * 根据服务端场景ID更新本地场景数据（包括标注、句子和分类）
 */
suspend fun FolderRepository.updateLocalSceneData(
        serverSceneId: Long,
        title: String,
        annotations: List<AnnotationResponse>,
        categoryId: Int,
        description: String,
        sentencesJson: String? = null
    ) {
        val sceneDao = this.database.localSceneDao()
        val annotationDao = this.database.sceneAnnotationDao()

        XLog.d("Repository updateLocalSceneData: serverSceneId=$serverSceneId, title=$title, annotations=${annotations.size}")

        // 查找是否存在该场景
        val existingScene = sceneDao.getSceneByServerId(serverSceneId)

        if (existingScene != null) {
            // 更新场景基本信息
            val localId = existingScene.id
            XLog.d("Found local scene: localId=$localId, serverSceneId=${existingScene.serverSceneId}, title=${existingScene.title}")
            // copy keeps every other field, createdAt included, so only the passed values and
            // updatedAt change.
            val now = dateFormat.format(Date())
            val updatedScene =
                existingScene.copy(
                    title = title,
                    categoryId = categoryId,
                    description = description,
                    updatedAt = now
                )
            sceneDao.updateScene(updatedScene)
            XLog.d("Repository: Local scene updated: localId=$localId")

            // 同步标注数据
            syncSceneAnnotations(localId, annotations, annotationDao)

            // 更新或插入句子（存储完整JSON）
            // 填充句子（如果有数据）
             if (!sentencesJson.isNullOrBlank()) {
                 val sentenceDao = this.database.sceneSentenceDao()
                 // first() takes the Flow's current list once instead of collecting it without
                 // end.
                 val existing = sentenceDao.getSentencesBySceneId(localId).first()
                 val nowDate = dateFormat.format(Date())
                 if (existing.isEmpty()) {
                     sentenceDao.insertSentence(
                         LocalSceneSentence(
                             id = 0L,
                             sceneId = localId,
                             rawJson = sentencesJson,
                             createdAt = nowDate,
                             updatedAt = nowDate
                         )
                     )
                     XLog.d("Inserted sentences_json for sceneId=$localId")
                 } else {
                     // Only the first existing row gets the new JSON and updatedAt. Any further
                     // rows stay as they are.
                     val first = existing.first()
                     sentenceDao.insertSentence(first.copy(rawJson = sentencesJson, updatedAt = nowDate))
                     XLog.d("Updated sentences_json for sceneId=$localId")
                 }
             }
        } else {
            XLog.e("Local scene not found for server scene ID: $serverSceneId (string: $serverSceneId)")
        }
    }
