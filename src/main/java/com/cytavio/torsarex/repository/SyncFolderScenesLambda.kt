package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.entity.LocalScene
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.FolderScenesResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import java.util.Date

/**
 * Refreshes one local folder's scenes from its server counterpart. The returned list holds only
 * the scenes the server sent; local scenes missing from the server are neither deleted nor
 * returned.
 */
class SyncFolderScenesLambda(
    private val folderId: Long,
    private val repository: FolderRepository,
) {
    /**
     * Try to sync folder scenes from server if possible, otherwise return local scenes
     * Implements 304 Not Modified strategy for efficient synchronization
     */
    suspend operator fun invoke(scope: CoroutineScope): Result<List<LocalScene>> {
        return try {
            syncFromServer()
        } catch (e: Exception) {
            XLog.e("Error syncing folder scenes from server", e)
            // Fallback to local data
            try {
                Result.Success(repository.database.localSceneDao().getScenesByFolderId(folderId).first())
            } catch (localException: Exception) {
                XLog.e("Failed to get local scenes as fallback", localException)
                // The message carries the server-side failure, not the local read failure.
                Result.Error(500, "同步收藏夹场景失败: ${e.message}", e)
            }
        }
    }
    
    private suspend fun syncFromServer(): Result<List<LocalScene>> {
        XLog.d("Syncing folder scenes from server: folderId=$folderId")
        
        // Get folder to check if it's synced with server
        val folder = repository.database.sceneFolderDao().getFolderById(folderId)
        // Missing or unlinked folders return an error result instead of throwing, so the local
        // fallback in invoke does not apply to them.
        if (folder == null) {
            XLog.e("Folder not found: $folderId")
            return Result.Error(404, "收藏夹不存在")
        }
        
        // A null or -1 server folder ID means the folder has no server counterpart
        if (folder.serverFolderId == null || folder.serverFolderId == -1L) {
            XLog.e("Invalid server folder ID: ${folder.serverFolderId}")
            return Result.Error(400, "无效的服务器收藏夹ID")
        }
        
        // 304 is handled before the response is checked
        val response = repository.folderApi.getFolderScenes(folder.serverFolderId)
        XLog.d("Get folder scenes response: ${response.code()}")
        
        // If server returned 304, the data hasn't changed, return local data
        if (response.code() == 304) {
            XLog.d("Folder scenes not modified, using local data")
            return Result.Success(repository.database.localSceneDao().getScenesByFolderId(folderId).first())
        }
        
        // For other responses, use checkApiResponse
        val serverResult = NetworkClient.checkApiResponse(response)
        if (serverResult is Result.Success<*>) {
            // A Success whose data is not a FolderScenesResponse counts as an empty scene list, so
            // the folder timestamp is still bumped and an empty list is returned.
            val folderScenesResponse = serverResult.data as? FolderScenesResponse
            val serverScenes = folderScenesResponse?.scenes ?: emptyList()
            XLog.d("Received ${serverScenes.size} scenes from server")
            
            // Update local database
            val currentTime = repository.dateFormat.format(Date())
            val updatedLocalScenes = mutableListOf<LocalScene>()
            
            for (serverScene in serverScenes) {
                // Check if scene already exists locally
                val existingScene = repository.database.localSceneDao().getSceneByServerIdAndFolderId(
                    serverScene.sceneId,
                    folderId
                )
                
                if (existingScene == null) {
                    // Create new local scene and insert it
                    val newLocalScene = LocalScene(
                        0L,
                        serverScene.sceneId,
                        folderId,
                        serverScene.title,
                        "",
                        serverScene.imageUrl,
                        null,
                        null,
                        "SUCCESS",
                        createdAt = currentTime,
                        updatedAt = currentTime
                    )
                    
                    // The id passed in is 0, so the returned list takes the id from insertScene
                    // instead.
                    val sceneId = repository.database.localSceneDao().insertScene(newLocalScene)
                    updatedLocalScenes.add(newLocalScene.copy(id = sceneId))
                    XLog.d("Added new scene from server: ${serverScene.title}")
                } else {
                    // Check if scene detail needs updating
                    val needsUpdate = existingScene.title != serverScene.title ||
                            existingScene.serverImageUrl != serverScene.imageUrl ||
                            existingScene.serverSceneId == -1L // Update if server scene ID is not set
                    
                    if (needsUpdate) {
                        val updatedScene = existingScene.copy(
                            serverSceneId = serverScene.sceneId, // Update server ID if changed
                            title = serverScene.title,
                            serverImageUrl = serverScene.imageUrl,
                            status = "SUCCESS",
                            updatedAt = currentTime
                        )
                        repository.database.localSceneDao().updateScene(updatedScene)
                        updatedLocalScenes.add(updatedScene)
                        XLog.d("Updated existing scene: ${serverScene.title}")
                    } else {
                        // Keep existing scene as is
                        updatedLocalScenes.add(existingScene)
                    }
                }
            }
            
            // Update folder sync time
            repository.database.sceneFolderDao().updateFolder(folder.copy(updatedAt = currentTime))
            
            XLog.d("Folder scenes sync completed: ${updatedLocalScenes.size} scenes")
            return Result.Success(updatedLocalScenes)
        } else {
            // A failed fetch still yields Success with local scenes, so callers cannot tell it
            // apart from a real sync.
            XLog.e("Failed to get folder scenes from server: $serverResult")
            // Fallback to local data
            return Result.Success(repository.database.localSceneDao().getScenesByFolderId(folderId).first())
        }
    }
}
