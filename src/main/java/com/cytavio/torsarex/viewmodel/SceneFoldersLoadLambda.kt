package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.ui.adapter.MultiFlowCollector
import kotlinx.coroutines.CoroutineScope

class SceneFoldersLoadLambda(private val viewModel: SceneDescriptionViewModel) {
    suspend fun invoke(scope: CoroutineScope, ) {
        try {
            val folders = viewModel.database.sceneFolderDao().getAllFolders()
            folders.collect(MultiFlowCollector(6, viewModel))
        } catch (e: Exception) {
            // Any exception from the DAO or the collector leaves the folder list empty rather than
            // unset.
            XLog.e("Failed to load folders", e)
            viewModel._folders.value = emptyList()
        }
    }
}
