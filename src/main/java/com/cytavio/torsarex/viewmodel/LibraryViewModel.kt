/*
 * Backs the library page. The folder list comes from the local database, and per-folder stats and
 * the library home response come from the repository. Create and delete results go out through a
 * shared flow. On creation it starts collecting the database's folder flow and starts the scene
 * load, both in viewModelScope. Every public action launches its own coroutine and returns at
 * once, so callers learn outcomes only through the flows. loadFolders and refresh both start a
 * folder sync and a home reload; loadFolderStats is separate and must be given the folders to look
 * up.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.database.entity.LocalSceneFolder
import com.cytavio.torsarex.model.FolderStats
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.LibraryHomeResponse
import com.cytavio.torsarex.repository.createFolder
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.repository.FolderRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Library ViewModel
 * 管理Library页面的文件夹和统计数据
 */
class LibraryViewModel(application: Application) : AndroidViewModel(application) {

    internal val database = TorsaRexDatabase.getInstance(application)
    internal val sceneRepository = FolderRepository(application)

    // 文件夹列表
    @JvmField internal val _folders = MutableStateFlow<List<LocalSceneFolder>>(emptyList())
    val folders: StateFlow<List<LocalSceneFolder>> = _folders.asStateFlow()

    // 文件夹统计数据
    internal val _folderStats = MutableStateFlow<Map<Long, FolderStats>>(emptyMap())
    /**
     * Keyed by folder id; folders whose stats could not be loaded are missing.
     */
    val folderStats: StateFlow<Map<Long, FolderStats>> = _folderStats.asStateFlow()

    // 加载状态
    internal val _loadingState = MutableSharedFlow<Result<Unit>>()
    /**
     * A shared flow with no replay: a state emitted while nobody collects is dropped, and late
     * collectors never see earlier states.
     */
    val loadingState: SharedFlow<Result<Unit>> = _loadingState.asSharedFlow()

    // 操作结果
    internal val _operationResult = MutableSharedFlow<Result<String>>()
    /**
     * Also has no replay, so a create or delete result emitted with no collector is lost. When
     * there are collectors, emit suspends until each has taken it.
     */
    val operationResult: SharedFlow<Result<String>> = _operationResult.asSharedFlow()

    /**
     * Stays null until a load succeeds; failed loads leave the last good response in place.
     */
    internal val _libraryHome = MutableStateFlow<LibraryHomeResponse?>(null)
    val libraryHome: StateFlow<LibraryHomeResponse?> = _libraryHome.asStateFlow()

    /** 首页数据是否已成功拉取过 */
    internal val _libraryHomeLoaded = MutableStateFlow(false)
    val libraryHomeLoaded: StateFlow<Boolean> = _libraryHomeLoaded.asStateFlow()

    init {
        // 观察本地数据库中的文件夹
        viewModelScope.launch {
            // Runs in its own coroutine so that init is not held up by collect; the collector is
            // built with this view model and 0.
            database.sceneFolderDao().getAllFolders().collect(LibraryListCollector(this@LibraryViewModel, 0))
        }
        // Scene changes refresh the stats of the stored folders.
        loadAllScenes()
    }

    /**
     * 加载所有场景
     */
    private fun loadAllScenes() {
        viewModelScope.launch { LoadAllScenesLambda(this@LibraryViewModel)(this) }
    }

    /**
     * 加载文件夹（立即返回，不阻塞UI）
     */
    fun loadFolders() {
        // The sync and the home reload run independently: neither waits for the other, and either
        // may finish first.
        viewModelScope.launch { LibrarySyncFoldersLambda(this@LibraryViewModel)() }
        loadLibraryHome()
    }

    /**
     * 加载库首页数据，结束后标记为已加载
     */
    fun loadLibraryHome() {
        viewModelScope.launch {
            // Only Success changes libraryHome. Error is logged, Loading is ignored, and a thrown
            // exception is logged.
            try {
                val result = sceneRepository.loadLibraryHome()
                when (result) {
                    is Result.Success -> {
                        _libraryHome.value = result.data
                    }
                    is Result.Error -> {
                        XLog.w("Failed to load library home: ${result.message}")
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                XLog.e("Error loading library home", e)
            } finally {
                // Set in finally, so the flag turns true after a failure or an exception as well;
                // it marks that a load ended, not that data arrived.
                _libraryHomeLoaded.value = true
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
        // Tests for stored data, not the loaded flag: if every load so far failed, libraryHome is
        // still null and nothing is fetched.
        if (_libraryHome.value == null) return
        loadLibraryHome()
    }

    /**
     * 独立加载统计数据（不阻塞文件夹显示）
     */
    fun loadFolderStats(folders: List<LocalSceneFolder>) {
        viewModelScope.launch {
            val statsMap = mutableMapOf<Long, FolderStats>()

            try {
                // Lookups run one after another inside this coroutine. An empty folder list
                // publishes an empty map, which clears earlier stats.
                for (folder in folders) {
                    val result = sceneRepository.getFolderStats(folder.id)
                    // Folders whose stats could not be loaded are left out of the map
                    if (result is Result.Success) {
                        statsMap[folder.id] = result.data
                    }
                }
                // Published only after every folder is processed. If any lookup throws, the
                // previous stats stay in place instead of a partial map. Overlapping calls each
                // launch their own job, and the last to finish decides the stats shown.
                _folderStats.value = statsMap
                XLog.d("Folder stats loaded: ${statsMap.size} items")
            } catch (e: Exception) {
                XLog.e("Error loading folder stats", e)
            }
        }
    }

    /**
     * 创建收藏夹
     */
    fun createFolder(name: String) {
        viewModelScope.launch {
            try {
                XLog.d("Creating folder: $name")

                // On success the message is emitted before loadLibraryHome starts. That reload
                // runs in its own coroutine, so this branch does not wait for it.
                when (val result = sceneRepository.createFolder(name)) {
                    is Result.Success -> {
                        _operationResult.emit(Result.Success("收藏夹创建成功"))

                        // 刷新列表
                        loadLibraryHome()

                        XLog.d("Folder created successfully: $name")
                    }

                    is Result.Error -> {
                        _operationResult.emit(result)
                        XLog.e("Failed to create folder: ${result.message}")
                    }

                    is Result.Loading -> {}
                }

            } catch (e: Exception) {
                XLog.e("Error creating folder", e)
                // Uses the same mapping as deleteFolder: code 500, the exception kept, and its
                // message appended.
                _operationResult.emit(
                    Result.Error(500, "创建收藏夹失败: ${e.message}", e)
                )
            }
        }
    }

    fun deleteFolder(folderId: Long, serverFolderId: Long) {
        viewModelScope.launch {
            try {
                XLog.d("Deleting folder: localFolderId=$folderId, serverFolderId=$serverFolderId")
                // Runs the repository's delete block on the IO dispatcher.
                when (
                    val deleteResult = withContext(Dispatchers.IO) {
                        // The local folder id and the server folder id are both passed through
                        // unchanged.
                        sceneRepository.deleteFolder(folderId, serverFolderId)
                    }
                ) {
                    is Result.Success -> {
                        _operationResult.emit(Result.Success("收藏夹删除成功"))
                        XLog.d("Folder deleted successfully")
                    }

                    is Result.Error -> {
                        // A new Error with the same code, message and exception, so the
                        // repository's failure details reach observers.
                        _operationResult.emit(Result.Error(deleteResult.code, deleteResult.message, deleteResult.exception))
                        XLog.e("Failed to delete folder: ${deleteResult.message}")
                    }

                    is Result.Loading -> {
                    }
                }
            } catch (e: Exception) {
                // Every exception becomes an Error with code 500 and the exception message
                // appended.
                XLog.e("Error deleting folder", e)
                _operationResult.emit(Result.Error(500, "删除收藏夹失败: ${e.message}", e))
            }
        }
    }

    fun updateFolderName(folderId: Long, newName: String) {
        // Returns at once; the rename runs in viewModelScope and is cancelled with it.
        viewModelScope.launch { updateFolderNameCoroutine(folderId, newName) }
    }
}
