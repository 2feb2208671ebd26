/*
 * Fetches one scene's detail from the server by its server id and, if the reply is usable, writes
 * it over the local scene identified by localSceneId, then calls notifySceneDetailUpdated. Each
 * rejected case (HTTP failure, a body that is not successful, null data, a non-positive server id)
 * is only logged and leaves the local scene untouched.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import kotlinx.coroutines.CoroutineScope

internal class SyncSceneDetailCoroutine(
    private val serverSceneId: Long,
    private val repository: FolderRepository,
    private val localSceneId: Long,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            XLog.d("Fetching scene detail from server: serverSceneId=$serverSceneId")

            val response = repository.sceneApi.getSceneDetail(serverSceneId)
            if (response.isSuccessful) {
                val apiResponse = response.body()
                // An update needs HTTP success, a body whose isSuccess is true, and non-null
                // data.
                if (apiResponse?.isSuccess == true) {
                    val serverDetail = apiResponse.data
                    if (serverDetail != null) {
                        // A server id of 0 or below counts as invalid, so a detail with
                        // serverSceneId 0 is logged and skipped.
                        if (serverDetail.serverSceneId > 0) {
                            // The local row is updated before notification.
                            repository.updateLocalScene(localSceneId, serverDetail)
                            XLog.d("Server data updated to local database: ${serverDetail.title}")
                            repository.notifySceneDetailUpdated(serverDetail)
                        } else {
                            XLog.e("Invalid server scene data: title=${serverDetail.title}, sceneId=${serverDetail.serverSceneId}")
                            XLog.e("Skipping update for invalid server data")
                        }
                    } else {
                        XLog.e("Scene detail data is null in API response")
                    }
                } else {
                    XLog.e("Invalid API response from server: status=${apiResponse?.status}, message=${apiResponse?.message}")
                }
            } else {
                XLog.e("Failed to get scene detail from server: ${response.code()}")
            }
        } catch (e: Exception) {
            XLog.e("Failed to fetch and update scene detail asynchronously", e)
        }
    }
}
