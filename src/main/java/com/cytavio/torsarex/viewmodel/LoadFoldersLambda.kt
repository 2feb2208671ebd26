/*
 * Builds the library's folder list. It collects the database folder flow, and on each emission it
 * recounts the scenes in every folder. It then puts two fixed, non-deletable entries, ALL and
 * QUICK, in front of the stored folders and publishes the list to _folders. The call suspends for
 * as long as the folder flow keeps emitting.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import kotlinx.coroutines.flow.first

internal suspend fun LibraryViewModel.loadFolders() {
    XLog.d("Getting all folders from local database")
    val folderFlow = sceneRepository.database.sceneFolderDao().getAllFolders()

    folderFlow.collect { folders ->
        val updatedFolders = folders.map { folder ->
            val count = sceneRepository.getFolderSceneCount(folder.id)
            folder.copy(sceneCount = count)
        }

        // 添加 [ALL] 文件夹
        val allScenesCount = try {
            // first() takes a single snapshot of all scenes. If that lookup fails, the count
            // becomes 0 and the folder update still goes ahead.
            sceneRepository.getAllScenes().first().size
        } catch (e: Exception) {
            XLog.e("Error getting all scenes count", e)
            0
        }

        val allFolder = FolderEntity(
            id = "ALL",
            name = "ALL",
            description = "",
            isDeletable = false,
            modePreference = ModePreference.ALL,
            sceneCount = allScenesCount
        )

        // 添加快捷记录文件夹
        val quickFolderCount = sceneRepository.getFolderSceneCount("QUICK")
        val quickFolder = FolderEntity(
            id = "QUICK",
            name = "快捷记录",
            description = "快捷记录创建的场景",
            isDeletable = false,
            modePreference = ModePreference.ALL,
            sceneCount = quickFolderCount
        )
        // The order is always ALL, then QUICK, then the database folders in the order the DAO
        // emits them.
        _folders.value = listOf(allFolder, quickFolder) + updatedFolders
        
        XLog.d("Loaded folders: ${_folders.value.map { "${it.name}(${it.id}, count=${it.sceneCount})" }}")
    }
}
