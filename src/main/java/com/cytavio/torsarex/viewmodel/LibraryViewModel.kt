package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.database.entity.LocalSceneFolder
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.FolderRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Library ViewModel
 * 管理Library页面的文件夹和统计数据
 */
class LibraryViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Folders come from two writers: this database observer and a successful syncFolders result.
     * Whichever writes last is shown.
     */
    private val database = TorsaRexDatabase.getInstance(application)
    private val sceneRepository = FolderRepository(application)

    // 文件夹列表
    private val _folders = MutableStateFlow<List<LocalSceneFolder>>(emptyList())
    val folders: StateFlow<List<LocalSceneFolder>> = _folders.asStateFlow()

    // 文件夹统计数据
    private val _folderStats = MutableStateFlow<Map<Long, Pair<Int, Long>>>(emptyMap())
    /**
     * Keyed by folderId, with the value as (script count, 0L); the second element is always 0L
     * here. Key 0L holds the root, meaning scripts with no folder.
     */
    val folderStats: StateFlow<Map<Long, Pair<Int, Long>>> = _folderStats.asStateFlow()

    // 加载状态
    private val _loadingState = MutableSharedFlow<Result<Unit>>()
    /**
     * No replay and no buffer. Emissions made while nothing collects are dropped, and emit
     * suspends until every current collector takes the value.
     */
    val loadingState: SharedFlow<Result<Unit>> = _loadingState.asSharedFlow()

    // 操作结果
    private val _operationResult = MutableSharedFlow<Result<String>>()
    val operationResult: SharedFlow<Result<String>> = _operationResult.asSharedFlow()

    private val _libraryHome = MutableStateFlow<LibraryHomeData?>(null)
    val libraryHome: StateFlow<LibraryHomeData?> = _libraryHome.asStateFlow()

    /** 首页数据是否已成功拉取过 */
    private val _libraryHomeLoaded = MutableStateFlow(false)
    val libraryHomeLoaded: StateFlow<Boolean> = _libraryHomeLoaded.asStateFlow()

    init {
        // 观察本地数据库中的文件夹
        viewModelScope.launch {
            // Each database emission also recomputes the stats, so counts follow local folder
            // changes.
            database.localSceneFolderDao().getAllFolders().collect { localFolders ->
                _folders.value = localFolders
                loadFolderStats(localFolders)
            }
        }
        // Results are collected and discarded. Only the repository's side effects of loading
        // matter here.
        loadAllScenes()
    }

    /**
     * 加载所有剧本（不带文件夹的）
     */
    private fun loadAllScenes() {
        viewModelScope.launch {
            // 仅触发加载，结果不在此处使用
            sceneRepository.getAllPublicScenes().collect { }
        }
    }

    /**
     * 加载文件夹（立即返回，不阻塞UI）
     */
    fun loadFolders() {
        viewModelScope.launch {
            sceneRepository.syncFolders().collect { result ->
                when (result) {
                    is Result.Success -> {
                        _folders.value = result.data
                        // 独立加载统计数据（不阻塞文件夹显示）
                        loadFolderStats(result.data)
                    }
                    else -> {}
                }
                // Emitted after _folders is set, so a collector reacting to Success already sees
                // the new list.
                _loadingState.emit(
                    when (result) {
                        is Result.Loading -> result
                        is Result.Error -> Result.Error(result.message, result.throwable)
                        is Result.Success -> Result.Success(Unit)
                    }
                )
            }
        }
        // Runs in parallel with the folder sync, not after it. A failed sync does not stop the
        // home reload.
        loadLibraryHome()
    }

    fun loadLibraryHome() {
        viewModelScope.launch {
            sceneRepository.getLibraryHome().collect { result ->
                when (result) {
                    is Result.Success -> {
                        _libraryHome.value = result.data
                        // Only ever set to true in this class, so it stays true after later
                        // failures.
                        _libraryHomeLoaded.value = true
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * 整页刷新：文件夹 + 库首页数据一并拉取
     */
    fun refresh() {
        loadFolders()
    }

    /**
     * 仅在首页数据已加载过时才重新拉取
     */
    fun refreshLibraryHomeIfLoaded() {
        // _libraryHome is non-null only after a Success, so this matches checking
        // libraryHomeLoaded.
        if (_libraryHome.value == null) return
        loadLibraryHome()
    }

    /**
     * 独立加载统计数据（不阻塞文件夹显示）
     */
    private fun loadFolderStats(folders: List<LocalSceneFolder>) {
        viewModelScope.launch {
            // Counts are keyed by folder id, with a null key for scripts outside any folder.
            val scriptCounts = sceneRepository.getScriptCountsByFolder()
            val statsMap = mutableMapOf<Long, Pair<Int, Long>>()
            
            // 为所有文件夹设置剧本数
            folders.forEach { folder ->
                statsMap[folder.folderId] = (scriptCounts[folder.folderId] ?: 0) to 0L
            }
            
            // 根目录的统计
            statsMap[0L] = (scriptCounts[null] ?: 0) to 0L
            
            // Overlapping calls each launch their own job, and the last to finish decides the
            // stats shown.
            _folderStats.value = statsMap
        }
    }

    fun createFolder(name: String) {
        viewModelScope.launch {
            sceneRepository.createFolder(name).collect { result ->
                _operationResult.emit(
                    when (result) {
                        is Result.Success -> Result.Success("创建成功")
                        is Result.Error -> Result.Error(result.message ?: "创建失败", result.throwable)
                        is Result.Loading -> result
                    }
                )
                if (result is Result.Success) {
                    // Success also reloads library home, because loadFolders calls
                    // loadLibraryHome.
                    loadFolders() // 刷新文件夹列表
                }
            }
        }
    }

    fun deleteFolder(folderId: Long, serverFolderId: Long) {
        viewModelScope.launch {
            sceneRepository.deleteFolder(folderId, serverFolderId).collect { result ->
                _operationResult.emit(result)
                if (result is Result.Success) {
                    loadFolders()
                }
            }
        }
    }

    fun updateFolderName(folderId: Long, newName: String) {
        viewModelScope.launch {
            sceneRepository.updateFolderName(folderId, newName).collect { result ->
                _operationResult.emit(result)
                if (result is Result.Success) {
                    loadFolders()
                }
            }
        }
    }
}
