package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.database.entity.LocalSceneCategory
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.repository.FolderRepository
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * 场景描述页面ViewModel
 */
class SceneDescriptionViewModel(application: Application) : AndroidViewModel(application) {

    private val database = TorsaRexDatabase.getInstance(application)
    private val sceneRepository = FolderRepository(application)

    // 保存状态
    private val _saveState = MutableSharedFlow<SaveState>()
    /**
     * There is no replay and no buffer, so a state emitted while nothing collects is lost, and
     * emit suspends until current collectors have taken it.
     */
    val saveState: SharedFlow<SaveState> = _saveState.asSharedFlow()

    // 操作结果事件
    private val _operationResult = MutableSharedFlow<OperationResult?>()
    val operationResult: SharedFlow<OperationResult?> = _operationResult.asSharedFlow()

    // 场景分类列表
    private val _categories = MutableStateFlow<List<LocalSceneCategory>>(emptyList())
    val categories: StateFlow<List<LocalSceneCategory>> = _categories.asStateFlow()

    // 文件夹列表
    private val _folders = MutableStateFlow<List<LocalSceneCategory>>(emptyList())
    val folders: StateFlow<List<LocalSceneCategory>> = _folders.asStateFlow()

    /**
     * 加载场景分类
     */
    private fun loadCategories() {
        viewModelScope.launch {
            try {
                val response = sceneRepository.getSceneCategories()
                when (response) {
                    is Result.Success -> {
                        updateCategories(response.data)
                    }
                    is Result.Error -> {
                        handleCategoryLoadError(response.message)
                    }
                    is Result.Loading -> {
                        // 正常加载状态，无需处理，或者忍受 Loading 一闪而过
                    }
                }
            } catch (e: Exception) {
                handleCategoryLoadError(e.message ?: "未知错误")
            }
        }
    }

    /**
     * 加载文件夹列表
     */
    private fun loadFolders() {
        viewModelScope.launch {
            _folders.value = sceneRepository.getAllFolders()
        }
    }

    /**
     * 更新分类列表
     */
    private fun updateCategories(categories: List<LocalSceneCategory>) {
        _categories.value = categories
        XLog.d("Loaded ${categories.size} categories from server")
    }

    /**
     * 处理分类加载错误
     */
    private fun handleCategoryLoadError(message: String) {
        // This clears any list from an earlier successful load, so a failed reload never leaves
        // stale categories visible.
        XLog.e("Failed to load categories from server: $message")
        // 不使用本地默认数据，保持空列表
        _categories.value = emptyList()
    }

    /**
     * 初始化场景描述页面
     */
    fun initialize() {
        // Each call starts two independent loads, and their results can land in either order.
        XLog.d("Initialized scene description")
        // 重新加载分类（可能从服务器获取最新数据）
        loadCategories()
        loadFolders()
    }

    fun submitSceneInfo(
        title: String,
        description: String?,
        categoryId: Int,
        serverFolderId: Long,
        imageAccessUrl: String,
        imagePath: String?,
        annotations: List<AnnotationResponse>,
        folderId: Long,
        sentencesJson: String?
    ) {
        viewModelScope.launch {
            _saveState.emit(SaveState.Saving)
            try {
                // saveSceneInfo takes its arguments in a different order than this function's
                // parameters; the returned pair is destructured as local scene ID first, server
                // scene ID second.
                val (sceneId, serverSceneId) = sceneRepository.saveSceneInfo(
                    imagePath, folderId, title, imageAccessUrl, categoryId,
                    description, annotations, sentencesJson, serverFolderId
                )
                // Success is emitted on saveState before the result event, so a collector of both
                // flows sees them in that order.
                _saveState.emit(SaveState.Success)
                _operationResult.emit(OperationResult.Success(sceneId, serverSceneId))
            } catch (e: Exception) {
                // An exception with no message yields an empty string on both flows.
                _saveState.emit(SaveState.Error(e.message ?: ""))
                _operationResult.emit(OperationResult.Error(e.message ?: ""))
            }
        }
    }
}

/**
 * 保存状态
 */
sealed class SaveState {
    object Idle : SaveState()
    object Saving : SaveState()
    object Success : SaveState()
    data class Error(val message: String) : SaveState()
}

/**
 * 操作结果事件
 */
sealed class OperationResult {
    data class Success(val sceneId: Long, val serverSceneId: Long) : OperationResult()
    data class Error(val message: String) : OperationResult()
}
