/*
 * Runs one scene-detail sync through repo.syncSceneDetail and logs any exception instead of
 * throwing, including the one `!!` raises when serverSceneId is null.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog

class FetchSceneDetailLambda(
    private val serverSceneId: Long?,
    private val repo: FolderRepository,
    private val sceneId: Long
) {


    suspend operator fun invoke() {
        try {
            XLog.d("Asynchronously fetching scene detail from server: serverSceneId=$serverSceneId")
            repo.syncSceneDetail(sceneId, serverSceneId!!)
        } catch (e: Exception) {
            XLog.e("Failed to fetch scene detail from server asynchronously", e)
        }
    }
}
