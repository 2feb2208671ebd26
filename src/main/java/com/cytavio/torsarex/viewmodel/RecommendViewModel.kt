/*
 * Keeps a local list of scene categories in sync with the database and fills it from the network
 * when the database starts out empty. On construction it subscribes to the DAO's category flow and
 * copies every emission into `categories`. Only the first emission is checked: if it is empty, a
 * network fetch starts. That fetch saves any categories it gets back through the repository, and
 * the new rows then reach `categories` through the same subscription. Progress and failures of a
 * fetch go out on `loadingState`, and the `isLoading` flag keeps a second fetch from starting
 * while one is running.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.entity.LocalSceneCategory
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.model.getErrorMessage
import com.cytavio.torsarex.repository.FolderRepository
import com.cytavio.torsarex.repository.getCategoryByServerId
import com.cytavio.torsarex.repository.saveCategories
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.launch

/**
 * 推荐页面ViewModel - 管理分类数据加载逻辑
 * 
 * 职责：
 * 1. 读取并暴露本地分类列表
 * 2. 按需从网络拉取分类数据
 * 3. 管理加载状态
 */
class RecommendViewModel(application: Application) : AndroidViewModel(application) {
    
    /**
     * Supplies both the database whose category flow is watched and the network and lookup calls.
     */
    internal val sceneRepository = FolderRepository(application)
    
    // 本地分类数据
    private val _categories = MutableStateFlow<List<LocalSceneCategory>>(emptyList())
    /**
     * Holds an empty list until the database's first emission arrives, so observers cannot tell an
     * empty table from data that has not loaded yet.
     */
    val categories: StateFlow<List<LocalSceneCategory>> = _categories.asStateFlow()
    
    // 加载状态
    internal val _loadingState = MutableSharedFlow<Result<Unit>>()
    /**
     * The shared flow is built with no replay or buffer, so an event emitted while nobody is
     * collecting is lost, and emit waits until every current collector has received it.
     */
    val loadingState: SharedFlow<Result<Unit>> = _loadingState.asSharedFlow()
    
    // 防止重复拉取
    internal var isLoading = false
    
    /**
     * Starts the database subscription as soon as the view model is created; it runs for as long
     * as viewModelScope does.
     */
    init {
        // 首次初始化时加载本地分类
        loadLocalCategories()
    }
    
    /**
     * 加载本地分类数据
     * 逻辑说明：仅读取本地分类数据并触发按需拉取（本地为空则拉取），不做其他处理
     */
    private fun loadLocalCategories() {
        viewModelScope.launch {
            // Every batch is shown, so categories saved by a later fetch show up as the table
            // changes; only the first batch is logged and may trigger the fetch.
            sceneRepository.database.sceneCategoryDao().getAllCategories().collectIndexed { index, localCategories ->
                _categories.value = localCategories
                // For example, a first batch (index 0) that is empty starts the fetch; the batch
                // at index 1, holding the saved rows, is shown but not logged and does not fetch
                // again.
                if (index > 0) return@collectIndexed
                XLog.d("Local categories loaded: ${localCategories.size} items")
            
                // 如果本地为空，按需触发网络拉取（首次拉取）
                if (localCategories.isEmpty()) {
                    XLog.d("Local categories empty, triggering first fetch")
                    // Runs as a child coroutine so the collector can still receive the rows the
                    // fetch saves, instead of waiting for the fetch to finish.
                    launch { fetchCategoriesFromNetwork() }
                }
            }
        }
    }
    
    /**
     * 从网络拉取分类数据并保存到本地数据库
     */
    internal suspend fun fetchCategoriesFromNetwork() {
        // A call made while another fetch is between setting the flag and its finally block
        // returns without emitting any state.
        if (isLoading) {
            XLog.d("Network fetch already in progress, skipping")
            return
        }
        
        isLoading = true
        _loadingState.emit(Result.Loading)
        
        try {
            val result = sceneRepository.getSceneCategories()
            
            if (result is Result.Success) {
                val categories = result.data
                
                // A successful but null or empty result saves nothing and leaves `categories`
                // unchanged, yet it still reports Success.
                if (!categories.isNullOrEmpty()) {
                    // 保存到本地数据库
                    sceneRepository.saveCategories(categories)
                    XLog.d("Categories fetched and saved: ${categories.size} items")
                }
                
                _loadingState.emit(Result.Success(Unit))
            } else {
                val errorMsg = result.getErrorMessage()
                XLog.e("Failed to fetch categories: $errorMsg")
                // The code is always 500, and a default message is used when getErrorMessage
                // returns null.
                _loadingState.emit(Result.Error(500, errorMsg ?: "获取分类数据失败"))
            }
        } finally {
            // Clears the flag even when the request or the save throws, so later fetches are not
            // skipped; the exception still reaches the caller.
            isLoading = false
        }
    }
    
    /**
     * 获取指定分类
     */
    suspend fun getCategoryById(id: Long): LocalSceneCategory? {
        return sceneRepository.getCategoryById(id)
    }
    
    /**
     * 根据服务器ID获取分类
     */
    suspend fun getCategoryByServerId(serverCategoryId: Int): LocalSceneCategory? {
        return sceneRepository.getCategoryByServerId(serverCategoryId)
    }

    fun loadCategories() {
        // Runs CategoryLoader with this view model and the launched coroutine's scope.
        viewModelScope.launch { CategoryLoader(this@RecommendViewModel)(this) }
    }
    
    /**
     * 手动刷新分类数据
     */
    fun refreshCategories() {
        viewModelScope.launch {
            try {
                XLog.d("Refreshing categories from network")
                fetchCategoriesFromNetwork()
            } catch (e: Exception) {
                XLog.e("Error refreshing categories", e)
                isLoading = false
                // Turns an exception thrown by the fetch into an Error event that carries the
                // exception, so observers see the failure instead of the coroutine failing.
                _loadingState.emit(
                    Result.Error(
                        exception = e,
                        code = 500,
                        message = "刷新分类数据失败: ${e.message}"
                    )
                )
            }
        }
    }
}
