/*
 * Shows the writings in one local scene folder. load first looks up the folder through the Room
 * DAO to find its server id, then fetches page 1 of that folder's writings from the server.
 * updateList publishes the items in writings and their count in loadState. A folder with no server
 * id fails with a localized error and no network call, and on any error the previously shown list
 * is left unchanged.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.database.dao.LocalSceneFolderDao
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ImageWritingListItem
import com.cytavio.torsarex.R
import com.cytavio.torsarex.network.dto.PagingResponse
import com.cytavio.torsarex.repository.ImageWritingPageFetcher
import com.cytavio.torsarex.repository.ImageWritingRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class ImageWritingListViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = ImageWritingRepository(application)
    private val folderDao: LocalSceneFolderDao = TorsaRexDatabase.getDatabase(application).sceneFolderDao()

    private val _writings = MutableStateFlow<List<ImageWritingListItem>>(emptyList())
    val writings: StateFlow<List<ImageWritingListItem>> = _writings.asStateFlow()

    /**
     * Null until load runs; on success it holds the number of items shown, not the raw response.
     */
    private val _loadState = MutableStateFlow<Result<Int>?>(null)
    val loadState: StateFlow<Result<Int>?> = _loadState.asStateFlow()

    fun load(folderId: Long) {
        viewModelScope.launch {
            _loadState.value = Result.Loading
            val folder = folderDao.getFolderById(folderId)
            val serverFolderId = folder?.serverFolderId
            // Covers both a folder missing from the database and one that has not yet been given a
            // server id; both give the same code-400 error.
            if (serverFolderId == null) {
                _loadState.value =
                    Result.Error(400, getApplication<Application>().getString(R.string.image_writing_folder_not_synced))
                return@launch
            }
            // Only the first page is requested, and the numeric server id is sent as a string.
            val result = repository.callForData {
                ImageWritingPageFetcher(
                    repository = repository,
                    folderId = serverFolderId.toString(),
                    1
                ).fetch()
            }
            updateList(result)
        }
    }

    private fun updateList(result: Result<PagingResponse<ImageWritingListItem>>) {
        // Success replaces the list rather than appending to it, and a null item list counts as
        // empty, giving a count of 0. An Error leaves writings untouched, and Loading changes
        // nothing.
        when (result) {
            is Result.Success -> {
                val newItems = result.data.data ?: kotlin.collections.emptyList()
                _writings.value = newItems
                _loadState.value = Result.Success(_writings.value.size)
            }
            is Result.Error -> _loadState.value = result
            is Result.Loading -> Unit
        }
    }
}
