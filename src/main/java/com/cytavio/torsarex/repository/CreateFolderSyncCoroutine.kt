/*
 * Creates a named folder in the local database first, then tries to register it with the server
 * and records the outcome on that same local row. A name already stored locally is rejected with a
 * 400 error before anything is written. After insertion, the row's status moves from "pending" to
 * "synced" (with the server's folder id) or to "failed". Every sync outcome still returns Success
 * with the final row, while failures in the local steps yield a 500 error.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.entity.LocalSceneFolder
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.CreateFolderRequest
import com.cytavio.torsarex.network.dto.CreateFolderResponse
import java.util.Date

suspend fun FolderRepository.createFolder(name: String): Result<LocalSceneFolder> {
        return try {
            XLog.d("Creating folder: $name")

            // The duplicate check only uses an exact name lookup in the local table; the server is
            // not asked.
            val existingFolder = database.sceneFolderDao().getFolderByName(name)
            if (existingFolder != null) {
                return Result.Error(400, "收藏夹名称已存在")
            }

            // One timestamp is used for both createdAt and updatedAt, so a new row starts with
            // equal values.
            val currentDate = dateFormat.format(Date())
            var localFolder = LocalSceneFolder(
                name = name,
                status = "pending",
                createdAt = currentDate,
                updatedAt = currentDate

            )

            val newFolderId = database.sceneFolderDao().insertFolder(localFolder)
            // The id returned by insertFolder is copied in, so the later updateFolder calls carry
            // the inserted row's id.
            localFolder = localFolder.copy(id = newFolderId)

            XLog.d("Folder saved to local database: $name, id: $newFolderId")

            // The folder stays saved locally even when syncing with the server fails
            try {
                val request = CreateFolderRequest(name)

                val result = NetworkClient.checkApiResponse(folderApi.createFolder(request))
                if (result is Result.Success) {
                    // A success whose data is not a CreateFolderResponse, including null, takes
                    // the "failed" branch below.
                    val response = result.data as? CreateFolderResponse
                    if (response != null) {
                        val folderId = response.folderId
                        val updatedDate = dateFormat.format(Date())
                        val syncedFolder = localFolder.copy(status = "synced", serverFolderId = folderId,updatedAt = updatedDate)
                        database.sceneFolderDao().updateFolder(syncedFolder)
                        XLog.d("Folder synced to server successfully: $name, server_id: ${response.folderId}")
                        Result.Success(syncedFolder)
                    } else {
                        val updatedDate = dateFormat.format(Date())
                        val failedFolder = localFolder.copy(status = "failed",updatedAt = updatedDate)
                        database.sceneFolderDao().updateFolder(failedFolder)
                        XLog.w("Create folder returned null data, marking as failed locally: $name")
                        // The result is still Success, so the caller gets the local folder; only
                        // its "failed" status shows the sync did not happen.
                        Result.Success(failedFolder)
                    }
                } else {
                    val updatedDate = dateFormat.format(Date())
                    val failedFolder = localFolder.copy(status = "failed",updatedAt = updatedDate)
                    database.sceneFolderDao().updateFolder(failedFolder)
                    XLog.e("Failed to sync folder to server: $name")
                    Result.Success(failedFolder)
                }
            } catch (e: Exception) {
                // If updateFolder throws here, the exception reaches the outer catch and the row
                // keeps the status "pending".
                val updatedDate = dateFormat.format(Date())
                val  failedFolder = localFolder.copy(status = "failed",updatedAt = updatedDate)
                database.sceneFolderDao().updateFolder(failedFolder)
                XLog.e("Network error when syncing folder to server: $name", e)
                Result.Success( failedFolder)
            }
        } catch (e: Exception) {
            XLog.e("Failed to create folder", e)
            Result.Error(500, "创建收藏夹失败: ${e.message}", e)
        }
    }
