/*
 * Renames a folder in order: validate the name and load the folder, rename on the server, then
 * rename locally. The first Error stops the chain, and any thrown exception is logged and returned
 * as a 500 Error.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.entity.LocalSceneFolder
import com.cytavio.torsarex.model.Result

@Suppress("UNCHECKED_CAST")
internal suspend fun FolderRepository.updateFolderName(
    folderId: Long,
    newName: String
): Result<Unit> {
    return try {
        val folderResult = checkFolderName(folderId, newName)
        if (folderResult is Result.Error) {
            folderResult
        } else {
            val folder = (folderResult as Result.Success<LocalSceneFolder>).data
            val serverResult = renameFolderOnServer(folder, newName)
            if (serverResult is Result.Error) {
                serverResult
            } else {
                // Reached only when the server step returned no Error, so the local rename never
                // runs after a server failure.
                renameFolderLocally(folder, newName)
            }
        }
    } catch (e: Exception) {
        XLog.e("Failed to sync folder rename", e)
        Result.Error(500, "修改收藏分类失败: ${e.message}", e)
    }
}
