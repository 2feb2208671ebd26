package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.entity.LocalSceneFolder
import com.cytavio.torsarex.model.Result

private suspend fun LibraryViewModel.LoadFolderStats(
    folders: List<LocalSceneFolder>
) {
    val statsMap = mutableMapOf<Long, FolderStats>()

    try {
        for (folder in folders) {
            val result = sceneRepository.getFolderStats(folder.id)
            // Folders whose stats could not be loaded are left out of the map
            if (result is Result.Success) {
                statsMap[folder.id] = result.data
            }
        }
        // Published only after every folder is processed. If any lookup throws, the previous stats
        // stay in place instead of a partial map.
        _folderStats.value = statsMap
        XLog.d("Folder stats loaded: ${statsMap.size} items")
    } catch (e: Exception) {
        XLog.e("Error loading folder stats", e)
    }
}
