/*
 * Drives a search screen from one repository over the local database and the scene API. It keeps
 * the search history, debounced keyword suggestions and the current page of scene results in state
 * flows. One-off outcomes of clearing history go out through a shared flow. Searches and
 * suggestions each hold their own job, and a new request cancels the previous one, so only the
 * latest request writes its flow. Adding a keyword to history reloads the history list afterwards,
 * and loading more results uses the page numbers of the last successful search to pick the next
 * page.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.model.PagingData
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.SceneResponse
import com.cytavio.torsarex.repository.SceneRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 搜索ViewModel
 */
class SearchViewModel(application: Application) : AndroidViewModel(application) {
    
    /**
     * The database and the API services come from application-level getters, and the single
     * repository built from them serves history, suggestions and scene search alike.
     */
    private val database = TorsaRexDatabase.getDatabase(application)
    private val networkConfig = NetworkClient.getApiServices(application)
    private val searchRepository = SceneRepository(database, networkConfig.sceneApi)
    
    // Jobs for managing concurrent operations
    private var searchJob: Job? = null
    /**
     * Held so that getSearchSuggestions can cancel a pending request, including one that is still
     * waiting out its delay.
     */
    private var suggestionJob: Job? = null
    
    // 搜索历史
    private val _searchHistory = MutableStateFlow<List<String>>(emptyList())
    /**
     * Starts empty, is filled only by loadSearchHistory, and is emptied by a successful
     * clearSearchHistory.
     */
    val searchHistory: StateFlow<List<String>> = _searchHistory.asStateFlow()
    
    // 搜索建议
    private val _searchSuggestions = MutableStateFlow<List<String>>(emptyList())
    val searchSuggestions: StateFlow<List<String>> = _searchSuggestions.asStateFlow()
    
    // 搜索结果
    // Null until the first search, so the screen opens on the history rather than a spinner.
    private val _searchResults = MutableStateFlow<Result<PagingData<SceneResponse>>?>(null)
    val searchResults: StateFlow<Result<PagingData<SceneResponse>>?> = _searchResults.asStateFlow()
    
    // 操作结果
    private val _operationResult = MutableSharedFlow<Result<String>>()
    /**
     * Has no replay or buffer, so an outcome emitted while nothing collects is dropped, and emit
     * waits for active collectors to take it.
     */
    val operationResult: SharedFlow<Result<String>> = _operationResult.asSharedFlow()
    
    /**
     * 加载搜索历史
     */
    fun loadSearchHistory() {
        viewModelScope.launch {
            try {
                // The repository read runs on the IO dispatcher. On Error the previous history
                // stays in place, and Loading is ignored.
                when (val result = withContext(Dispatchers.IO) { searchRepository.getSearchHistory() }) {
                    is Result.Success -> {
                        _searchHistory.value = result.data
                        XLog.d("Search history loaded: ${result.data.size} items")
                    }
                    is Result.Error -> {
                        XLog.e("Failed to load search history: ${result.message}")
                    }
                    is Result.Loading -> {}
                }
            } catch (e: Exception) {
                XLog.e("Error loading search history", e)
            }
        }
    }
    
    /**
     * 搜索场景
     */
    fun searchScenes(keyword: String, page: Int = 1) {
        // Cancel the previous search
        searchJob?.cancel()
        
        // Cancelling the previous job first means only the most recent search writes
        // _searchResults, so a slower earlier keyword cannot overwrite newer results.
        searchJob = viewModelScope.launch {
            try {
                XLog.d("Searching scenes: keyword=$keyword, page=$page")
                // Loading replaces whatever was shown, including the earlier page when this call
                // comes from loadMoreSearchResults.
                _searchResults.value = Result.Loading
                // Page size of 20 is passed to the repository search
                val result = searchRepository.searchScenes(keyword, page, 20)
                _searchResults.value = result
                when (result) {
                    is Result.Success -> XLog.d("Search completed: ${result.data.items.size} items found")
                    is Result.Error -> XLog.e("Search failed: ${result.message}")
                    else -> {}
                }
            } catch (e: CancellationException) {
                // Rethrown so that a search cancelled by a newer one ends quietly instead of
                // writing an Error over the newer search's state.
                throw e
            } catch (e: Exception) {
                XLog.e("Error searching scenes", e)
                // Any other exception caught here becomes Result.Error with code 500 and the exception
                // message.
                _searchResults.value = Result.Error(
                    500,
                    "搜索失败: ${e.message}",
                    e
                )
            }
        }
    }
    
    /**
     * 添加到搜索历史
     */
    fun addToSearchHistory(keyword: String) {
        viewModelScope.launch {
            try {
                when (val result = searchRepository.addSearchHistory(keyword)) {
                    is Result.Success -> {
                        // 刷新搜索历史
                        loadSearchHistory()
                        XLog.d("Added to search history: $keyword")
                    }
                    
                    is Result.Error -> {
                        XLog.e("Failed to add to search history: ${result.message}")
                    }
                    
                    is Result.Loading -> {}
                }
            } catch (e: Exception) {
                // 静默处理错误
                XLog.e("Error adding to search history", e)
            }
        }
    }
    
    /**
     * 清空搜索历史
     */
    fun clearSearchHistory() {
        viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.IO) {
                    searchRepository.clearSearchHistory()
                }
                when (result) {
                    is Result.Success -> {
                        // 清除内存中的历史记录
                        _searchHistory.value = emptyList()
                        _operationResult.emit(Result.Success("搜索历史已清除"))
                        XLog.d("Search history cleared")
                    }
                    is Result.Error -> {
                        _operationResult.emit(result)
                        XLog.e("Failed to clear search history: ${result.message}")
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                XLog.e("Error clearing search history", e)
                _operationResult.emit(Result.Error(500, "清除搜索历史失败", e))
            }
        }
    }
    
    /**
     * 加载更多搜索结果（无限滚动）
     */
    fun loadMoreSearchResults(keyword: String) {
        // Only a Success state carries page numbers, so the call does nothing while a search is
        // Loading, after it has failed, or before any search.
        val currentResult = _searchResults.value
        if (currentResult is Result.Success) {
            val paging = currentResult.data
            val nextPage = paging.currentPage + 1
            
            // For example, currentPage 2 of totalPages 3 requests page 3, while currentPage 3
            // gives nextPage 4, which exceeds 3, so nothing is requested.
            if (nextPage <= paging.totalPages) {
                searchScenes(keyword, nextPage)
            }
        }
    }
    
    /**
     * 获取搜索建议
     */
    fun getSearchSuggestions(query: String) {
        // Cancel previous suggestion request
        suggestionJob?.cancel()
        
        suggestionJob = viewModelScope.launch {
            try {
                // The 300 ms wait acts as a debounce: typing a, ab and abc within 300 ms of each
                // other cancels the first two jobs during their delay, so only abc reaches the
                // repository.
                delay(300)
                when (val result = searchRepository.getSearchSuggestions(query)) {
                    is Result.Success -> {
                        _searchSuggestions.value = result.data
                        XLog.d("Search suggestions loaded: ${result.data.size} items")
                    }
                    is Result.Error -> {
                        // Errors clear the list so that suggestions for an older query are not
                        // left showing.
                        _searchSuggestions.value = emptyList()
                        XLog.e("Failed to load search suggestions: ${result.message}")
                    }
                    is Result.Loading -> {
                    }
                }
            } catch (e: Exception) {
                XLog.e("Error getting search suggestions", e)
                _searchSuggestions.value = emptyList()
            }
        }
    }
}
