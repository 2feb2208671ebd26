/*
 * Shows the scenes of one folder from the local database and syncs them from the server on
 * request. initialize must come first: it sets currentFolderId, restarts the database observer for
 * that folder and starts a sync. The observer is the only writer of scenes. loadScenes reports
 * only progress and a count on loadingState, so new data reaches the list only through the
 * database flow.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.database.entity.LocalScene
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.FolderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 文件夹场景ViewModel
 * 负责获取和管理指定文件夹内的场景
 */
class FolderScenesViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Stays 0 until initialize sets it, so loadScenes or refresh called earlier sync folder 0.
     */
    var currentFolderId: Long = 0
        private set

    private val database = TorsaRexDatabase.getInstance(application)
    private val sceneRepository = FolderRepository(application)
    /**
     * Kept so a later initialize can cancel the old collector before starting one for the new
     * folder.
     */
    private var observeJob: Job? = null

    /**
     * 场景列表
     */
    private val _scenes = MutableStateFlow<List<LocalScene>>(emptyList())
    val scenes: StateFlow<List<LocalScene>> = _scenes.asStateFlow()

    /**
     * 加载状态
     */
    private val _loadingState = MutableSharedFlow<Result<Int>>()
    /**
     * With no replay, a Loading or result emitted while no screen collects is lost.
     */
    val loadingState: SharedFlow<Result<Int>> = _loadingState.asSharedFlow()

    /**
     * 初始化文件夹场景列表
     */
    fun initialize(folderId: Long) {
        currentFolderId = folderId
        observeLocalScenes()
        loadScenes()
    }

    /**
     * 观察本地缓存中的文件夹场景
     */
    private fun observeLocalScenes() {
        observeJob?.cancel()
        observeJob = viewModelScope.launch {
            // The folder id is fixed when this collector starts. Calling initialize again cancels
            // the previous collector first.
            database.localSceneDao().getScenesByFolderId(folderId = currentFolderId).collectLatest { scenes ->
                // 直接更新数据，不处理 Loading 状态
                _scenes.value = scenes
            }
        }
    }

    /**
     * 加载文件夹场景 - 使用 FolderRepository
     */
    fun loadScenes() {
        viewModelScope.launch {
            try {
                XLog.d("Syncing scenes from server for folder: $currentFolderId")
                // Each run emits Loading first, then Success or Error. If the repository itself
                // returns Loading, nothing more is emitted.
                _loadingState.emit(Result.Loading)
                val syncResult = withContext(Dispatchers.IO) {
                    sceneRepository.syncFolderScenes(currentFolderId)
                }
                when (syncResult) {
                    is Result.Success -> {
                        // On success only the number of synced scenes is published, not the scenes
                        // themselves. The list changes only through the database observer.
                        _loadingState.emit(Result.Success(syncResult.data.size))
                        XLog.d("Scenes synced successfully from server: ${syncResult.data.size} scenes")
                    }
                    is Result.Error -> {
                        XLog.e("Failed to sync scenes from server: ${syncResult.message}")
                        // The repository's code and message are copied into a new Error, because
                        // loadingState carries an Int result type.
                        _loadingState.emit(Result.Error(syncResult.code, syncResult.message))
                    }
                    is Result.Loading -> {
                    }
                }
            } catch (e: Exception) {
                XLog.e("Error syncing scenes from server", e)
                // A thrown exception maps to code -1, using the exception's message, or a fixed
                // text when it has none.
                _loadingState.emit(Result.Error(-1, e.message ?: "Error syncing scenes from server"))
            }
        }
    }

    /**
     * 手动刷新文件夹场景
     */
    fun refresh() {
        XLog.d("Refreshing folder scenes data")
        // A refresh is the same sync. Each call launches an independent coroutine, so two quick
        // refreshes run two syncs.
        loadScenes()
    }
}
