package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.model.PagingData
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.repository.SceneRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * 搜索ViewModel
 */
class SearchViewModel(application: Application) : AndroidViewModel(application) {
    
    private val database = TorsaRexDatabase.getDatabase(application)
    private val networkConfig = NetworkClient.getApiServices(application)
    private val searchRepository = SceneRepository(database, networkConfig.sceneApi)
    
    // Jobs for managing concurrent operations
    private var searchJob: Job? = null
    private var suggestionJob: Job? = null
    
    // 搜索历史
    private val _searchHistory = MutableStateFlow<List<String>>(emptyList())
    val searchHistory: StateFlow<List<String>> = _searchHistory.asStateFlow()
    
    // 搜索建议
    private val _searchSuggestions = MutableStateFlow<List<String>>(emptyList())
    val searchSuggestions: StateFlow<List<String>> = _searchSuggestions.asStateFlow()
    
    // 搜索结果
    private val _searchResults = MutableStateFlow<Result<PagingData<*>>>(Result.Loading)
    val searchResults: StateFlow<Result<PagingData<*>>> = _searchResults.asStateFlow()
    
    // 操作结果
    private val _operationResult = MutableSharedFlow<String?>()
    val operationResult: SharedFlow<String?> = _operationResult.asSharedFlow()
    
    /**
     * 加载搜索历史
     */
    fun loadSearchHistory() {
        // Each call starts another collector. Errors are swallowed, so _searchHistory keeps its
        // last value, initially the empty list.
        viewModelScope.launch {
            searchRepository.getSearchHistory()
                .catch { exception ->
                    // 忽略历史加载错误
                }
                .collect { history ->
                    _searchHistory.value = history
                }
        }
    }
    
    /**
     * 搜索场景
     */
    fun searchScenes(keyword: String, page: Int = 1) {
        // Cancel the previous search
        searchJob?.cancel()
        
        // Cancelling the previous job first means only the most recent search's collector writes
        // _searchResults, so a slower earlier keyword cannot overwrite newer results.
        searchJob = viewModelScope.launch {
            searchRepository.searchScenes(
                keyword = keyword
            ).collect { result ->
                if (page == 1) {
                    _searchResults.value = result
                } else {
                    _searchResults.value = result
                }
                
                // 添加到搜索历史（仅第一页且成功时）
                if (page == 1 && result is Result.Success && keyword.isNotBlank()) {
                    // This runs on every Success emission for page 1 with a non-blank keyword, so
                    // a flow that emits Success twice saves the keyword twice.
                    searchRepository.addSearchHistory(keyword)
                }
            }
        }
    }
    
    /**
     * 添加到搜索历史
     */
    fun addToSearchHistory(keyword: String) {
        viewModelScope.launch {
            searchRepository.addSearchHistory(keyword)
            // With no replay, the message is dropped if nothing is collecting operationResult at
            // the moment of emit.
            _operationResult.emit("已保存到搜索历史")
        }
    }
    
    /**
     * 清空搜索历史
     */
    fun clearSearchHistory() {
        viewModelScope.launch {
            searchRepository.clearSearchHistory()
            _operationResult.emit("搜索历史已清空")
        }
    }
    
    /**
     * 加载更多搜索结果（无限滚动）
     */
    fun loadMoreSearchResults(keyword: String) {
        // Only a Success value carries paging info. While results are Loading or Error, nothing is
        // requested.
        val currentResult = _searchResults.value
        if (currentResult is Result.Success) {
            val paging = currentResult.data
            val nextPage = paging.currentPage + 1
            
            // With currentPage 3 and totalPages 3, nextPage is 4 and no request is made.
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
        
        // Cancelling first keeps a stale query from overwriting the suggestions of a newer one.
        suggestionJob = viewModelScope.launch {
            try {
                // Queries under two characters clear the list. "ab" matches a history entry "Lab
                // test" in any case, and at most five entries are kept, in history order.
                if (query.length >= 2) {
                    // 基于搜索历史生成建议
                    val historySuggestions = _searchHistory.value
                        .filter { it.contains(query, ignoreCase = true) }
                        .take(5)
                    
                    _searchSuggestions.value = historySuggestions
                } else {
                    _searchSuggestions.value = emptyList()
                }
            } catch (e: Exception) {
                _searchSuggestions.value = emptyList()
            }
        }
    }
}
