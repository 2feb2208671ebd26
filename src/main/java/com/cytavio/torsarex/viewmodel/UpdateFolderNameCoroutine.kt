/*
 * Renames a folder via sceneRepository and emits at most one outcome on _operationResult, with no
 * Loading beforehand: a fixed message string replacing the repository's success payload, the
 * repository's Error as is, or an Error built from a thrown exception.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.updateFolderName

/**
 * Renames a folder and publishes the outcome to the operation result flow.
 */
suspend fun LibraryViewModel.updateFolderNameCoroutine(folderId: Long, newName: String) {
    try {
        XLog.d("Updating folder name: folderId=$folderId, newName=$newName")
        // A Loading result from the repository emits nothing, so collectors receive no outcome.
        when (val result = sceneRepository.updateFolderName(folderId, newName)) {
            is Result.Success -> {
                _operationResult.emit(Result.Success("\u6536\u85cf\u5939\u540d\u79f0\u4fee\u6539\u6210\u529f"))
                XLog.d("Folder name updated successfully")
            }

            is Result.Error -> {
                _operationResult.emit(result)
                XLog.e("Failed to update folder name: " + result.message)
            }

            is Result.Loading -> {}
        }
    } catch (e: Exception) {
        XLog.e("Error updating folder name", e)
        _operationResult.emit(Result.Error(500, "\u4fee\u6539\u6536\u85cf\u5939\u540d\u79f0\u5931\u8d25: ${e.message}", e))
    }
}
