/*
 * Syncs library folders from the server on the IO dispatcher and reports progress through the view
 * model's loading state. Loading is emitted first. Success is emitted once the sync ends, whether
 * it succeeded, returned an error or threw.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LibrarySyncFoldersLambda(private val viewModel: LibraryViewModel) {
    suspend operator fun invoke() {
        try {
            XLog.d("Loading folders from server")
            // Emitted before the sync starts so that observers can show progress while the IO call
            // runs.
            this.viewModel._loadingState.emit(Result.Loading)

            val result = withContext(Dispatchers.IO) {
                viewModel.sceneRepository.syncFolders()
            }

            when (result) {
                is Result.Success -> {
                    XLog.d("Folders synced successfully from server")
                    this.viewModel._loadingState.emit(Result.Success(Unit))
                }

                is Result.Error -> {
                    XLog.e("Failed to sync folders from server: ${result.message}")
                    // A failed sync is only logged. The loading state still ends as Success(Unit),
                    // so observers never see an error state.
                    this.viewModel._loadingState.emit(Result.Success(Unit))
                }

                is Result.Loading -> {}
            }
        } catch (e: Exception) {
            XLog.e("Error loading folders", e)
            // A thrown exception ends the same way, so the loading state is not left at Loading.
            this.viewModel._loadingState.emit(Result.Success(Unit))
        }
    }
}
