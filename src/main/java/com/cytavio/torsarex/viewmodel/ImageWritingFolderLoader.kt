package com.cytavio.torsarex.viewmodel

import android.app.Application
import com.cytavio.torsarex.R
import com.cytavio.torsarex.model.Result

class ImageWritingFolderLoader(private val model: ImageWritingListViewModel, private val folderId: Long) {
    suspend fun run() {
        model._loadState.value = Result.Loading
        val folder = model.folderDao.getFolderById(folderId)
        val serverFolderId = folder?.serverFolderId
        // A missing folder and a folder without a server id both end in error 400 here, so nothing
        // is fetched.
        if (serverFolderId == null) {
            model._loadState.value =
                Result.Error(400, model.getApplication<Application>().getString(R.string.image_writing_folder_not_synced))
            return
        }
        // Loading always starts from page 1.
        val result = model.repository.callForData(
            fetcher = ImageWritingPageFetcher(
                repository = model.repository,
                folderServerId = serverFolderId.toString(),
                1
            )
        )
        model.updateList(result)
    }
}
