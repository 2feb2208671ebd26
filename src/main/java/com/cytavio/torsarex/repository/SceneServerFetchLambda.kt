/*
 * Syncs one scene's detail from the server through folderRepository.syncSceneDetail, logging any
 * exception and swallowing it instead of throwing.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.entity.LocalScene

class SceneServerFetchLambda(
    private val localScene: LocalScene?,
    private val serverSceneId: Long,
    private val folderRepository: FolderRepository
) {
    suspend operator fun invoke() {
        try {
            // Without a local scene, -1 is passed as the local id.
            val bgFetchSceneId = localScene?.id ?: -1L
            XLog.d("Asynchronously fetching scene detail from server: serverSceneId=$serverSceneId, localId=$bgFetchSceneId")
            folderRepository.syncSceneDetail(bgFetchSceneId, serverSceneId)
        } catch (e: Exception) {
            XLog.e("Failed to fetch scene detail from server asynchronously", e)
        }
    }
}
