/*
 * Pulls the server's folder list and reconciles it into the local scene-folder table, matching
 * rows by server folder ID. A known folder whose name differs is rewritten with the remote name,
 * and unknown folders are inserted as new rows. Local folders missing from the server are neither
 * deleted nor returned. The result lists folders in server order, and a non-success response or a
 * thrown exception becomes Result.Error.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.entity.LocalSceneFolder
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import java.util.Date

class FolderSyncTask(private val repository: FolderRepository) {

    suspend fun sync(): Result<List<LocalSceneFolder>> {
        return try {
            XLog.d("Syncing folders from server")

            val response = repository.folderApi.getFolders()
            XLog.d("Get folders response: ${response.code()}")

            when (val result = NetworkClient.checkApiResponse(response)) {
                is Result.Success -> {
                    val remoteFolders = result.data ?: emptyList()
                    XLog.d("Received ${remoteFolders.size} folders from server")
                    val existingFolders = repository.database.sceneFolderDao().getAllFoldersSync()
                    // If several local rows share one server ID, only the last one in the list is
                    // kept here and matched.
                    val existingByServerId = existingFolders.associateBy { it.serverFolderId }
                    // One timestamp is taken before the loop, so every row updated or inserted in
                    // this pass carries the same time.
                    val currentTime = repository.dateFormat.format(Date())
                    val foldersToReturn = mutableListOf<LocalSceneFolder>()

                    for (remoteFolder in remoteFolders) {
                        val existingFolder = existingByServerId[remoteFolder.folderId]
                        if (existingFolder != null) {
                            // Only a name change causes a write; an unchanged folder keeps its
                            // stored status and timestamps and is returned as is.
                            if (existingFolder.name != remoteFolder.name) {
                                val updatedFolder = existingFolder.copy(
                                    name = remoteFolder.name,
                                    status = "synced",
                                    updatedAt = currentTime
                                )
                                repository.database.sceneFolderDao().updateFolder(updatedFolder)
                                foldersToReturn.add(updatedFolder)
                                XLog.d("Updated existing folder: ${remoteFolder.name}")
                            } else {
                                foldersToReturn.add(existingFolder)
                            }
                        } else {
                            val newFolder = LocalSceneFolder(
                                name = remoteFolder.name,
                                status = "synced",
                                serverFolderId = remoteFolder.folderId,
                                createdAt = currentTime,
                                updatedAt = currentTime
                            )
                            val insertedId = repository.database.sceneFolderDao().insertFolder(newFolder)
                            // The row ID returned by the insert is copied in, so the returned
                            // folder carries its new key; for example, an insert returning 7
                            // yields a folder with id 7.
                            foldersToReturn.add(newFolder.copy(id = insertedId))
                            XLog.d("Added new folder from server: ${remoteFolder.name}")
                        }
                    }

                    XLog.d("Folders sync completed: ${foldersToReturn.size} folders")
                    Result.Success(foldersToReturn)
                }
                else -> {
                    XLog.e("Failed to get folders from server: $result")
                    // Any non-success result is treated as an error; a failed cast lands in the catch below
                    result as Result.Error
                }
            }
        } catch (e: Exception) {
            XLog.e("Error syncing folders from server", e)
            // Every thrown exception is mapped to code 500, with the exception's message appended
            // to the fixed text.
            Result.Error(500, "同步收藏夹失败: ${e.message}", e)
        }
    }
}
