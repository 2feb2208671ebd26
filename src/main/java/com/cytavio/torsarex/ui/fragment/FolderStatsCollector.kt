/*
 * Reacts to each new folder-stats map by redrawing the folder list with those stats and the view
 * model's current folder list.
 */
package com.cytavio.torsarex.ui.fragment

import com.elvishew.xlog.XLog
import kotlinx.coroutines.flow.FlowCollector

/**
 * 处理文件夹统计更新
 */
internal class FolderStatsCollector(private val fragment: LibraryFragment) : FlowCollector<Map<Long, com.cytavio.torsarex.model.FolderStats>> {
    override suspend fun emit(value: Map<Long, com.cytavio.torsarex.model.FolderStats>) {
        XLog.d("Folder stats updated: ${value.size} items")
        // The fresh stats are paired with the latest folders snapshot.
        fragment.refreshFolderList(fragment.viewModel.folders.value, value)
    }
}
