/*
 * Shows a paged list of scenes for one category, holding the list, the paging state and the
 * current page data in flows. The page loads themselves run in LoadFirstPageLambda and
 * LoadNextPageContinuation, which receive this view model. initialize resets the list and request
 * only when the category changes, then always reloads the first page. Loading more requires
 * existing page data that reports more pages and no load-more already running.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.PagingData
import com.cytavio.torsarex.model.PagingRequest
import com.cytavio.torsarex.model.PagingState
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.SceneResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 分类详情页面专用ViewModel
 */
class CategoryDetailViewModel(application: Application) : AndroidViewModel(application) {
    
    internal val sceneRepository = com.cytavio.torsarex.repository.FolderRepository(application)
    
    // 当前场景列表 - 使用新的PagingData管理
    internal val _scenes = MutableStateFlow<List<SceneResponse>>(emptyList())
    val scenes: StateFlow<List<SceneResponse>> = _scenes.asStateFlow()

    // 分页状态管理
    internal val _pagingState = MutableStateFlow<PagingState>(PagingState.Idle)
    val pagingState: StateFlow<PagingState> = _pagingState.asStateFlow()

    // 当前分页数据
    internal val _pagingData = MutableStateFlow<PagingData<SceneResponse>?>(null)
    val pagingData: StateFlow<PagingData<SceneResponse>?> = _pagingData.asStateFlow()

    // 当前分类ID
    internal var currentCategoryId: Int = 0

    // 当前分页请求
    internal var currentRequest = PagingRequest(pageSize = 10)
    
    /**
     * 初始化页面数据
     */
    fun initialize(categoryId: Int) {
        // Calling again with the same id keeps the current list and request. Because the id starts
        // at 0, a first call with 0 also skips the reset.
        if (currentCategoryId != categoryId) {
            currentCategoryId = categoryId
            // 重置分页状态
            currentRequest = PagingRequest(pageSize = 10)
            _scenes.value = emptyList()
            _pagingData.value = null
        }
        loadFirstPage()
    }
    
    /**
     * 加载第一页数据
     */
    fun loadFirstPage() {
        viewModelScope.launch { LoadFirstPageLambda(this@CategoryDetailViewModel)() }
    }
    
    /**
     * 加载更多数据
     */
    fun loadNextPage() {
        val currentData = _pagingData.value
        // No next page loads before the first page has produced paging data, after the last page,
        // or while a load-more is already running.
        if (currentData == null || !currentData.hasMore || _pagingState.value is PagingState.LoadingMore) {
            return
        }
        viewModelScope.launch { LoadNextPageContinuation(this@CategoryDetailViewModel).run() }
    }
    
    /**
     * 刷新数据
     */
    fun refresh() {
        loadFirstPage()
    }
    
    /**
     * 重试加载更多
     */
    fun retryLoadMore() {
        // Acts only after a failed load-more; in any other state it does nothing.
        if (_pagingState.value is PagingState.LoadMoreError) {
            loadNextPage()
        }
    }
    
    /**
     * 检查是否可以加载更多
     */
    fun canLoadMore(): Boolean {
        // Matches the guard in loadNextPage; when paging data is null, the safe call yields false.
        return _pagingData.value?.hasMore == true && _pagingState.value !is PagingState.LoadingMore
    }
}
