package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.R
import com.cytavio.torsarex.database.entity.LocalScene
import com.cytavio.torsarex.database.entity.LocalSceneCategory
import com.cytavio.torsarex.model.AiExpandLimitPrompt
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import com.cytavio.torsarex.repository.AiRepository
import com.cytavio.torsarex.repository.MembershipRepository
import com.cytavio.torsarex.repository.FolderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 场景详情ViewModel
 */
class SceneDetailViewModel(application: Application) : AndroidViewModel(application) {

    private val networkConfig = NetworkClient.getApiServices(application)

    private val membershipRepository = MembershipRepository(networkConfig.membershipApi)
    private val aiRepository = AiRepository(networkConfig.aiApi)
    private val sceneRepository = FolderRepository(application)

    // 场景详情数据
    private val _sceneDetail = MutableStateFlow<SceneDetailResponse?>(null)
    val sceneDetail: StateFlow<SceneDetailResponse?> = _sceneDetail.asStateFlow()

    // 临时标注数据（编辑模式下使用）
    private val _tempAnnotations = MutableStateFlow<List<AnnotationResponse>>(emptyList())
    val tempAnnotations: StateFlow<List<AnnotationResponse>> = _tempAnnotations.asStateFlow()

    // 场景分类
    private val _categories = MutableStateFlow<List<LocalSceneCategory>>(emptyList())
    val categories: StateFlow<List<LocalSceneCategory>> = _categories.asStateFlow()

    // ViewPager状态
    private val _viewPagerState = MutableStateFlow(ViewPagerState(emptyList(), 0))
    val viewPagerState: StateFlow<ViewPagerState> = _viewPagerState.asStateFlow()

    // 加载状态
    private val _loadingState = MutableStateFlow<Result<Unit>>(Result.Loading)
    val loadingState: StateFlow<Result<Unit>> = _loadingState.asStateFlow()

    // 删除结果
    private val _deleteResult = MutableSharedFlow<Result<Unit>?>()
    val deleteResult: SharedFlow<Result<Unit>?> = _deleteResult.asSharedFlow()

    // 跳转语音聊天事件 - Pair<场景标题, 关键词>
    private val _navigateToVoiceChatEvent = MutableSharedFlow<Pair<String, String>?>()
    val navigateToVoiceChatEvent: SharedFlow<Pair<String, String>?> = _navigateToVoiceChatEvent.asSharedFlow()

    // 跳转开通会员事件
    private val _requireMembershipEvent = MutableSharedFlow<Unit?>()
    val requireMembershipEvent: SharedFlow<Unit?> = _requireMembershipEvent.asSharedFlow()

    // 显示 AI 举例编辑对话框事件
    // Pair<场景标题, 关键词>
    private val _showAiExamplesDialogEvent = MutableSharedFlow<Pair<String, String>?>()
    val showAiExamplesDialogEvent: SharedFlow<Pair<String, String>?> = _showAiExamplesDialogEvent.asSharedFlow()

    /**
     * The type is nullable, but every emission in this class is non-null.
     */
    private val _aiExpandLimitEvent = MutableSharedFlow<AiExpandLimitPrompt?>()
    val aiExpandLimitEvent: SharedFlow<AiExpandLimitPrompt?> = _aiExpandLimitEvent.asSharedFlow()

    private val _aiExpandErrorEvent = MutableSharedFlow<String?>()
    val aiExpandErrorEvent: SharedFlow<String?> = _aiExpandErrorEvent.asSharedFlow()

    private val _aiExamplesJson = MutableStateFlow<String?>(null)
    val aiExamplesJson: StateFlow<String?> = _aiExamplesJson.asStateFlow()

    /**
     * As a StateFlow, the last update result is replayed to each new collector until the next
     * update replaces it, unlike the SharedFlow events, which are lost when nothing collects.
     */
    private val _updateSceneResult = MutableStateFlow<Result<Unit>?>(null)
    val updateSceneResult: StateFlow<Result<Unit>?> = _updateSceneResult.asStateFlow()

    // 当前正在查看的场景的服务器 ID
    val activeServerSceneId = MutableStateFlow<Long?>(null)

    // 本地场景 ID 更新事件
    private val _localSceneIdUpdate = MutableSharedFlow<Pair<Long, Long>?>()
    val localSceneIdUpdate: SharedFlow<Pair<Long, Long>?> = _localSceneIdUpdate.asSharedFlow()

    init {
        XLog.d("SceneDetailViewModel initialized")
        // 监听场景详情变化，自动重新加载分类
        viewModelScope.launch {
            // StateFlow emits only when the new value differs by equals, so categories reload once
            // per distinct non-null scene, including each scene set by the initializers and
            // getSceneDetail.
            _sceneDetail.collect { scene ->
                if (scene != null) {
                    loadCategories()
                }
            }
        }
    }

    /**
     * A non-blank server message always wins. The localized text is used only for a 502 with a
     * blank message, and any other code with a blank message returns that blank string.
     */
    private fun buildAiExpandErrorMessage(result: Result.Error): String {
        return when {
            result.message.isNotBlank() -> result.message
            result.code == 502 -> getApplication<Application>().getString(R.string.ai_expand_record_failed)
            else -> result.message
        }
    }

    private suspend fun convertLocalScenesToDetailResponses(
        localScenes: List<LocalScene>
    ): List<SceneDetailResponse> {
        return withContext(Dispatchers.IO) {
            // Scenes that fail to convert are logged and dropped, so the result can be shorter
            // than the input and later indices shift down.
            val scenes = localScenes.mapIndexedNotNull { index, s ->
                try {
                    s.toDetailResponse()
                } catch (e: Exception) {
                    XLog.e("Error converting scene at index $index: ${e.message}", e)
                    null
                }
            }
            scenes
        }
    }

    /**
     * 加载场景分类
     */
    private fun loadCategories() {
        viewModelScope.launch {
            // The fetch runs on IO, while flow updates and logging are switched back to Main.
            withContext(Dispatchers.IO) {
                try {
                    val response = sceneRepository.getSceneCategories()
                    withContext(Dispatchers.Main) {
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
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        handleCategoryLoadError(e.message ?: "未知错误")
                    }
                }
            }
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
        XLog.e("Failed to load categories from server: $message")
        // 不使用本地默认数据，保持空列表
        _categories.value = emptyList()
    }

    /**
     * 初始化场景列表
     */
    fun initializeForFolderWithScenes(sceneId: Long, folderId: Long, localScenes: List<LocalScene>, position: Int) {
        viewModelScope.launch {  // 确保在主线程执行
            try {
                _loadingState.value = Result.Loading

                // 在 IO 线程中执行耗时操作
                withContext(Dispatchers.IO) {
                    // 转换数据（耗时）
                    val scenes = convertLocalScenesToDetailResponses(localScenes)

                    // 回到主线程更新UI
                    withContext(Dispatchers.Main) {
                        // Reinitialising discards any edit-mode annotations left from the previous
                        // scene set.
                        _tempAnnotations.value = emptyList()
                        // 创建ViewPager状态
                        _viewPagerState.value = ViewPagerState(
                            scenes = scenes,
                            initialPosition = position
                        )

                        // 设置初始场景
                        if (scenes.isNotEmpty() && position in scenes.indices) {
                            val initialScene = scenes[position]
                            _sceneDetail.value = initialScene

                            // 加载初始场景的分类
                            loadCategories()

                            _loadingState.value = Result.Success(Unit)
                        } else {
                            _loadingState.value = Result.Error("未找到场景数据")
                        }
                    }
                }
            } catch (e: Exception) {
                (_loadingState as MutableStateFlow<Result<Unit>>).value = Result.Error("初始化失败: ${e.message}")
            }
        }
    }

    /**
     * -1 signals both "no local scene with this server ID" and a failed lookup, so callers cannot
     * tell these apart.
     */
    suspend fun getSceneId(serverSceneId: Long): Long {
        return try {
            val localId = withContext(Dispatchers.IO) {
                sceneRepository.getLocalSceneByServerId(serverSceneId)?.id ?: -1L // 如果没有找到，返回-1表示无效ID
            }
            localId
        } catch (e: Exception) {
            XLog.e("Error getting scene id for serverSceneId: $serverSceneId", e)
            -1L
        }
    }

    fun initializeForFolderAsync(sceneId: Long, serverSceneId: Long, folderId: Long) {
        viewModelScope.launch {
            try {
                _loadingState.value = Result.Loading
                val localScenes = withContext(Dispatchers.IO) {
                    sceneRepository.getScenesByFolderId(folderId)
                }
                val scenes = convertLocalScenesToDetailResponses(localScenes)
                // A sceneId not found in the folder gives indexOfFirst -1, which is coerced to 0,
                // so the first scene is shown.
                val position = localScenes.indexOfFirst { it.id == sceneId }.coerceAtLeast(0)
                _tempAnnotations.value = emptyList()
                _viewPagerState.value = ViewPagerState(scenes, position)
                // Within this class, only this initializer sets activeServerSceneId; the other
                // initializer and getSceneDetail leave it as it was.
                activeServerSceneId.value = serverSceneId
                if (position in scenes.indices) {
                    _sceneDetail.value = scenes[position]
                    _loadingState.value = Result.Success(Unit)
                } else {
                    _loadingState.value = Result.Error("未找到场景数据")
                }
            } catch (e: Exception) {
                _loadingState.value = Result.Error("初始化失败: ${e.message}")
            }
        }
    }

    /**
     * 获取场景详情
     */
    fun getSceneDetail(serverSceneId: Long) {
        viewModelScope.launch {
            _loadingState.value = Result.Loading
            // A Loading result leaves loadingState at Loading.
            when (val result = sceneRepository.getSceneDetail(serverSceneId)) {
                is Result.Success -> {
                    _sceneDetail.value = result.data
                    _loadingState.value = Result.Success(Unit)
                }
                is Result.Error -> {
                    // The repository's Error is republished as is, keeping its message and code.
                    _loadingState.value = result
                }
                is Result.Loading -> {
                }
            }
        }
    }

    /**
     * 请求语音聊天
     */
    fun requestVoiceChat(sceneTitle: String, keywords: String) {
        viewModelScope.launch {
            // Voice chat and the AI examples dialog use the same membership gate, and non-members
            // get requireMembershipEvent instead.
            if (membershipRepository.isMember()) {
                navigateToVoiceChat(sceneTitle, keywords)
            } else {
                _requireMembershipEvent.emit(Unit)
            }
        }
    }

    /**
     * 删除场景
     */
    fun deleteScene(sceneId: Long, folderId: Long = 0L) {
        viewModelScope.launch {
            val result = sceneRepository.deleteScene(sceneId, folderId)
            _deleteResult.emit(result)
        }
    }

    /**
     * 进入编辑模式
     */
    fun enterEditMode() {
        val currentScene = _sceneDetail.value
        if (currentScene != null) {
            // toList gives edit mode its own list, so adding or removing temp annotations does not
            // change the list held by sceneDetail.
            _tempAnnotations.value = currentScene.annotations.toList()
            XLog.d("Entered edit mode with ${currentScene.annotations.size} annotations")
        }
    }

    /**
     * 退出编辑模式
     */
    fun exitEditMode() {
        _tempAnnotations.value = emptyList()
        XLog.d("Exited edit mode, cleared temp annotations")
    }

    /**
     * 更新场景信息
     */
    fun updateSceneInfo(sceneId: Long, title: String, categoryId: Int, description: String?, sentencesJson: String?) {
        viewModelScope.launch {
            val result = sceneRepository.updateSceneInfo(sceneId, title, categoryId, description, sentencesJson)
            _updateSceneResult.value = result
        }
    }

    /**
     * 添加临时标注
     */
    fun addTempAnnotation(annotation: AnnotationResponse) {
        // A fresh list is assigned because StateFlow would not emit if the same list were mutated
        // in place.
        val currentTemp = _tempAnnotations.value.toMutableList()
        currentTemp.add(annotation)
        _tempAnnotations.value = currentTemp
        XLog.d("Added temp annotation: ${annotation.word} at (${annotation.positionX}, ${annotation.positionY})")
    }

    /**
     * 移除临时标注
     */
    fun removeTempAnnotation(annotation: AnnotationResponse) {
        val currentTemp = _tempAnnotations.value.toMutableList()
        // Annotations are matched by coordinates, not by word, so every entry at that position is
        // removed.
        currentTemp.removeAll { it.positionX == annotation.positionX &&
                it.positionY == annotation.positionY }
        _tempAnnotations.value = currentTemp
        XLog.d("Removed temp annotation: ${annotation.word}")
    }

    /**
     * 更新临时标注
     */
    fun updateTempAnnotation(oldAnnotation: AnnotationResponse, newWord: String) {
        val currentTemp = _tempAnnotations.value.toMutableList()
        // This matches the first entry at the same coordinates. The replacement is built from
        // oldAnnotation, so the stored entry's other fields become oldAnnotation's. With no match,
        // the list and flow stay untouched.
        val index = currentTemp.indexOfFirst {
            it.positionX == oldAnnotation.positionX && it.positionY == oldAnnotation.positionY
        }
        if (index >= 0) {
            currentTemp[index] = oldAnnotation.copy(word = newWord)
            _tempAnnotations.value = currentTemp
            XLog.d("Updated temp annotation: $newWord")
        }
    }

    /**
     * 请求显示 AI 举例编辑对话框
     */
    fun requestAiExamplesDialog(sceneTitle: String, keywords: String) {
        viewModelScope.launch {
            if (membershipRepository.isMember()) {
                _showAiExamplesDialogEvent.emit(sceneTitle to keywords)
            } else {
                _requireMembershipEvent.emit(Unit)
            }
        }
    }

    fun generateAiExamples(sceneTitle: String, keywords: String) {
        viewModelScope.launch {
            when (val result = aiRepository.generateExamples(sceneTitle, keywords)) {
                is Result.Success -> {
                    _aiExamplesJson.value = result.data
                }
                is Result.Error -> {
                    handleAiExpandError(result)
                }
                is Result.Loading -> {
                }
            }
        }
    }

    private suspend fun handleAiExpandError(result: Result.Error) {
        when (result.code) {
            // A 429 bypasses the message builder and surfaces as a limit prompt carrying the
            // server message as is, even when it is blank.
            429 -> _aiExpandLimitEvent.emit(AiExpandLimitPrompt(result.message))
            else -> {
                val message = buildAiExpandErrorMessage(result)
                XLog.e("Error generating AI examples: $message")
                _aiExpandErrorEvent.emit(message)
            }
        }
    }

    private suspend fun navigateToVoiceChat(sceneTitle: String, keywords: String) {
        _navigateToVoiceChatEvent.emit(sceneTitle to keywords)
    }

    /**
     * 获取当前场景详情
     */
    fun getCurrentScene(): SceneDetailResponse? {
        return _sceneDetail.value
    }
}
