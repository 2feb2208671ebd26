package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SyncScenesLambda(
    private val model: FolderScenesViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            XLog.d("Syncing scenes from server for folder: ${model.currentFolderId}")
            // Loading is emitted before the IO call suspends, so observers can show progress
            // during the sync.
            model._loadingState.emit(Result.Loading)
            val syncResult = withContext(Dispatchers.IO) {
                model.sceneRepository.syncFolderScenes(model.currentFolderId)
            }
            when (syncResult) {
                is Result.Success -> {
                    // On success only the number of synced scenes is published, not the scenes
                    // themselves.
                    model._loadingState.emit(Result.Success(syncResult.data.size))
                    XLog.d("Scenes synced successfully from server: ${syncResult.data.size} scenes")
                }
                is Result.Error -> {
                    XLog.e("Failed to sync scenes from server: ${syncResult.message}")
                    model._loadingState.emit(Result.Error(syncResult.code, syncResult.message))
                }
                is Result.Loading -> {
                }
            }
        } catch (e: Exception) {
            XLog.e("Error syncing scenes from server", e)
            // Thrown exceptions are reported with code -1 and a fixed message when the exception
            // carries none.
            model._loadingState.emit(Result.Error(-1, e.message ?: "Error syncing scenes from server"))
        }
    }
}
