/*
 * Reacts to each new folder list by toggling the empty state. It then redraws the list with the
 * view model's current stats and re-renders the image-writing onboarding.
 */
package com.cytavio.torsarex.ui.fragment

import com.elvishew.xlog.XLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理文件夹列表更新
 */
internal class FoldersCollector(private val fragment: LibraryFragment) : FlowCollector<List<com.cytavio.torsarex.database.entity.LocalSceneFolder>> {
    override suspend fun emit(value: List<com.cytavio.torsarex.database.entity.LocalSceneFolder>) {
        XLog.d("Folders updated: ${value.size} items")
        fragment.updateEmptyState(value.isEmpty())
        // Stats come from the latest snapshot, as the stats collector does for folders.
        fragment.refreshFolderList(value, fragment.viewModel.folderStats.value)
        fragment.renderImageWritingOnboarding()
    }
}
