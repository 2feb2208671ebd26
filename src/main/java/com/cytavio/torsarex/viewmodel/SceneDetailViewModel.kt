/*
 * Drives the scene detail pager. It turns a folder's local scenes into SceneDetailResponse pages,
 * tracks which server scene is active, and exposes the current detail, categories and edit-mode
 * annotations as StateFlows. Pages come either from a list the caller supplies
 * (initializeForFolderWithScenes) or from a single read of the folder's DAO flow
 * (initializeForFolderAsync). getSceneDetail then loads one scene by server id, resolving it to a
 * local id first. activeServerSceneId decides which background detail updates from the repository
 * are applied, and each new non-null detail reloads the categories. Edits work on a copy of the
 * annotations in tempAnnotations, which updateSceneInfo sends and then folds back into
 * sceneDetail. One-off outcomes such as delete, update, navigation, membership prompts and AI
 * example results go out as SharedFlows with no replay.
 */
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
import com.cytavio.torsarex.network.dto.UpdateSceneResponse
import com.cytavio.torsarex.repository.expandExamples
import com.cytavio.torsarex.repository.getSceneByServerId
import com.google.gson.Gson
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
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 场景详情ViewModel
 */
class SceneDetailViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Bundle of API services whose membership and AI APIs back the two repositories below.
     */
    private val networkConfig = NetworkClient.getApiServices(application)

    private val membershipRepository = MembershipRepository(networkConfig.membershipApi)
    private val aiRepository = AiRepository(networkConfig.aiApi)
    /**
     * Handles local scene reads, detail fetches, category loading, updates and deletes.
     */
    private val sceneRepository = FolderRepository(application)

    // 场景详情数据
    private val _sceneDetail = MutableStateFlow<SceneDetailResponse?>(null)
    /**
     * Null until a detail is loaded. The first init collector reloads categories each time a new
     * non-null value arrives here.
     */
    val sceneDetail: StateFlow<SceneDetailResponse?> = _sceneDetail.asStateFlow()

    // 临时标注数据（编辑模式下使用）
    private val _tempAnnotations = MutableStateFlow<List<AnnotationResponse>>(emptyList())
    /**
     * Empty outside edit mode. enterEditMode fills it from the current detail, both initializers
     * clear it, and updateSceneInfo sends it as the scene's annotations.
     */
    val tempAnnotations: StateFlow<List<AnnotationResponse>> = _tempAnnotations.asStateFlow()

    // 场景分类
    private val _categories = MutableStateFlow<List<LocalSceneCategory>>(emptyList())
    val categories: StateFlow<List<LocalSceneCategory>> = _categories.asStateFlow()

    // ViewPager状态
    private val _viewPagerState = MutableStateFlow(ViewPagerState(emptyList(), 0))
    /**
     * Starts with no pages at position 0, and both initializers replace it whole.
     */
    val viewPagerState: StateFlow<ViewPagerState> = _viewPagerState.asStateFlow()

    // 加载状态
    private val _loadingState = MutableStateFlow<Result<Unit>>(Result.Loading)
    /**
     * Starts as Loading, so the screen shows loading before any initializer has run.
     */
    val loadingState: StateFlow<Result<Unit>> = _loadingState.asStateFlow()

    // 删除结果
    private val _deleteResult = MutableSharedFlow<Result<Unit>?>()
    /**
     * Each delete emits Loading and then at most one Success or Error.
     */
    val deleteResult: SharedFlow<Result<Unit>?> = _deleteResult.asSharedFlow()

    // 跳转语音聊天事件 - Pair<场景标题, 关键词>
    private val _navigateToVoiceChatEvent = MutableSharedFlow<Pair<String, String>?>()
    /**
     * Emitted when the benefit is available, when the check returns an error, and when the check
     * throws.
     */
    val navigateToVoiceChatEvent: SharedFlow<Pair<String, String>?> = _navigateToVoiceChatEvent.asSharedFlow()

    // 跳转开通会员事件
    private val _requireMembershipEvent = MutableSharedFlow<Unit?>()
    /**
     * Emitted when the voice benefit is missing or unavailable, or when a non-member asks for AI
     * examples.
     */
    val requireMembershipEvent: SharedFlow<Unit?> = _requireMembershipEvent.asSharedFlow()

    // 显示 AI 举例编辑对话框事件
    // Pair<场景标题, 关键词>
    private val _showAiExamplesDialogEvent = MutableSharedFlow<Pair<String, String>?>()
    /**
     * Emitted only after isMember returns true.
     */
    val showAiExamplesDialogEvent: SharedFlow<Pair<String, String>?> = _showAiExamplesDialogEvent.asSharedFlow()

    private val _aiExpandLimitEvent = MutableSharedFlow<AiExpandLimitPrompt?>()
    /**
     * Carries the server message of a 429 result from example generation.
     */
    val aiExpandLimitEvent: SharedFlow<AiExpandLimitPrompt?> = _aiExpandLimitEvent.asSharedFlow()

    private val _aiExpandErrorEvent = MutableSharedFlow<String?>()
    /**
     * Carries the message for every other generation failure or exception.
     */
    val aiExpandErrorEvent: SharedFlow<String?> = _aiExpandErrorEvent.asSharedFlow()

    private val _aiExamplesJson = MutableStateFlow<String?>(null)
    /**
     * Null until the first successful generation. A later failure leaves the previous JSON in
     * place.
     */
    val aiExamplesJson: StateFlow<String?> = _aiExamplesJson.asStateFlow()

    private val _updateSceneResult = MutableSharedFlow<Result<UpdateSceneResponse>?>()
    /**
     * Receives the repository's Success or Error, or a code-500 Error for a thrown exception.
     */
    val updateSceneResult: SharedFlow<Result<UpdateSceneResponse>?> = _updateSceneResult.asSharedFlow()

    // 当前正在查看的场景的服务器 ID
    val activeServerSceneId = MutableStateFlow<Long?>(null)

    // 本地场景 ID 更新事件
    private val _localSceneIdUpdate = MutableSharedFlow<Long>()
    /**
     * Emits the local id resolved by getSceneDetail before its detail load starts.
     */
    val localSceneIdUpdate: SharedFlow<Long> = _localSceneIdUpdate.asSharedFlow()

    /**
     * Both collectors run for the life of the view model.
     */
    init {
        XLog.d("SceneDetailViewModel initialized")
        // 监听场景详情变化，自动重新加载分类
        viewModelScope.launch {
            // A StateFlow does not re-emit a value equal to the current one, so setting an equal
            // detail again does not start another category load.
            _sceneDetail.collect { scene ->
                if (scene != null) {
                    loadCategories()
                }
            }
        }
        // Server details fetched in the background reach the pager through the repository's flow.
        viewModelScope.launch {
            sceneRepository.sceneDetailUpdated.collect { response ->
                val currentActiveSceneId = activeServerSceneId.value
                // With no active id set, every update is applied. Once an id is set, only updates
                // with a matching serverSceneId are applied.
                if (currentActiveSceneId != null && response.serverSceneId != currentActiveSceneId) {
                    XLog.d("Ignoring update for non-active sceneId=${response.serverSceneId}, active=$currentActiveSceneId")
                } else {
                    XLog.d("Applying scene detail update for active sceneId=$currentActiveSceneId: ${response.title}")
                    _sceneDetail.value = response
                }
            }
        }
    }

    /**
     * The server message is used when it is not blank. A blank message with code 502 becomes the
     * localized ai_expand_record_failed text, and any other blank message is returned as is.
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
        // Conversion runs on IO. A scene whose toDetailResponse throws is logged and dropped, so
        // the result can be shorter than the input and later pages move forward.
        return withContext(Dispatchers.IO) {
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
        // The fetch runs on IO and the state updates switch to Main. An exception thrown in either
        // context ends in handleCategoryLoadError.
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    val response = sceneRepository.getAllCategories()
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
    fun initializeForFolderWithScenes(sceneId: Long, folderId: Long, localScenes: List<LocalScene>, position: Int = -1) {
        // The pager position is position clamped at 0 and applied to the converted list, so the
        // default -1 shows the first page. The detail loaded afterwards is looked up by sceneId,
        // separately from the page at that position.
        viewModelScope.launch {
            try {
                XLog.d(
                    "Initializing scene detail with provided scenes: sceneId=$sceneId, folderId=$folderId, scenes=${localScenes.size}"
                )

                // 加载分类信息
                loadCategories()

                // 标记加载中状态
                _loadingState.value = Result.Loading
                // 将 LocalScene 转换为 SceneDetailResponse
                val sceneDetails = convertLocalScenesToDetailResponses(localScenes)
                // 设置 ViewPager 状态，position 不小于 0
                val safePosition = position.coerceAtLeast(0)
                // Clears edit-mode annotations left over from an earlier scene before the new
                // pages are published.
                _tempAnnotations.value = emptyList()
                _viewPagerState.value = ViewPagerState(sceneDetails, safePosition)

                // 根据 position 设置当前场景的 serverSceneId
                sceneDetails.getOrNull(safePosition)?.let { currentScene ->
                    activeServerSceneId.value = currentScene.serverSceneId
                }
                // 加载场景详情
                val detail = withContext(Dispatchers.IO) { sceneRepository.getSceneDetail(sceneId) }
                // A Loading result matches neither branch and falls through to Success.
                if (detail is Result.Success) {
                    _sceneDetail.value = detail.data
                    XLog.d("Scene detail loaded: ${detail.data.title}")
                } else if (detail is Result.Error) {
                    // The pages set above stay in place, and loadingState carries the error.
                    _loadingState.value = detail
                    return@launch
                }

                _loadingState.value = Result.Success(Unit)
            } catch (e: Exception) {
                XLog.e("Error initializing scene detail with provided scenes", e)
                _loadingState.value = Result.Error(
                    code = 500,
                    message = "加载场景详情失败: ${e.message}",
                    exception = e
                )
            }
        }
    }

    /**
     * Returns -1 both when no local row has that server id and when the lookup throws, so callers
     * check for a non-positive id.
     */
    suspend fun getSceneId(serverSceneId: Long): Long {
        return try {
            val localId = withContext(Dispatchers.IO) {
                sceneRepository.getSceneByServerId(serverSceneId)?.id ?: -1L // 如果没有找到，返回-1表示无效ID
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
                    // first() takes the folder's current list once, and later database changes do
                    // not update the pager.
                    sceneRepository.database.localSceneDao().getScenesByFolderId(folderId).first()
                }
                val scenes = convertLocalScenesToDetailResponses(localScenes)
                // A sceneId not found in the folder gives indexOfFirst -1, which is coerced to 0,
                // so the first scene is shown. The position counts only the scenes before it that
                // converted, so it matches the shorter converted list.
                val localIndex = localScenes.indexOfFirst { it.id == sceneId }.coerceAtLeast(0)
                // Example: with local scenes A, B and C, where B fails to convert, sceneId = C
                // gives localIndex 2. The converted prefix [A] has size 1, so position 1 points at
                // C in the list [A, C].
                val position = convertLocalScenesToDetailResponses(localScenes.take(localIndex)).size
                _tempAnnotations.value = emptyList()
                _viewPagerState.value = ViewPagerState(scenes, position)
                // Falls back to the caller's serverSceneId when the position has no page, for
                // example in an empty folder.
                activeServerSceneId.value = scenes.getOrNull(position)?.serverSceneId ?: serverSceneId
                if (position in scenes.indices) {
                    // The detail comes from the converted local scene, not from a server fetch.
                    _sceneDetail.value = scenes[position]
                    _loadingState.value = Result.Success(Unit)
                } else {
                    // Reached when no scene in the folder converted.
                    _loadingState.value = Result.Error(404, "未找到场景数据")
                }
            } catch (e: Exception) {
                _loadingState.value = Result.Error(500, "初始化失败: ${e.message}")
            }
        }
    }

    /**
     * 获取场景详情
     */
    fun getSceneDetail(serverSceneId: Long) {
        viewModelScope.launch {
            // The active id is set before the lookup, so background updates for other scenes are
            // ignored even if the lookup then fails.
            activeServerSceneId.value = serverSceneId
            val sid = getSceneId(serverSceneId)
            if (sid <= 0) {
                _loadingState.value = Result.Error(404, "未找到本地场景ID")
                return@launch
            }
            // Emitted before the detail load, so observers learn the local id even if that load
            // fails.
            _localSceneIdUpdate.emit(sid)
            val result = withContext(Dispatchers.IO) { sceneRepository.getSceneDetail(sid) }
            // On success only sceneDetail changes, and loadingState keeps its current value.
            when (result) {
                is Result.Success -> {
                    _sceneDetail.value = result.data
                    XLog.d("Scene detail loaded: ${result.data.title}")
                }
                is Result.Error -> {
                    _loadingState.value = result
                }
                else -> {}
            }
        }
    }

    /**
     * 请求语音聊天
     */
    fun requestVoiceChat(sceneTitle: String, keywords: String) {
        viewModelScope.launch {
            try {
                // Only the first benefit in the returned list is checked.
                val result = membershipRepository.refreshBenefits(listOf("VOICE_CHAT"))
                if (result is Result.Success) {
                    val voiceBenefit = result.data.firstOrNull()
                    // An empty list or an unavailable benefit sends the user to the membership
                    // screen.
                    if (voiceBenefit != null && voiceBenefit.available) {
                        _navigateToVoiceChatEvent.emit(Pair(sceneTitle, keywords))
                    } else {
                        _requireMembershipEvent.emit(Unit)
                    }
                } else if (result is Result.Error || result is Result.Loading) {
                    // 请求失败时默认放行
                    navigateToVoiceChat(sceneTitle, keywords)
                }
            } catch (e: Exception) {
                XLog.e("检查语音对话权益失败", e)
                // A thrown exception also leads to the voice chat, the same as an Error or Loading
                // result.
                _navigateToVoiceChatEvent.emit(Pair(sceneTitle, keywords))
            }
        }
    }

    /**
     * 删除场景
     */
    fun deleteScene(sceneId: Long, folderId: Long = 0L) {
        viewModelScope.launch {
            try {
                XLog.d("Deleting scene: sceneId=$sceneId, folderId=$folderId")
                _deleteResult.emit(Result.Loading)
                val result = sceneRepository.deleteScene(sceneId, folderId)
                when (result) {
                    is Result.Success -> {
                        XLog.d("Scene deletion successful")
                        _deleteResult.emit(Result.Success(Unit))
                    }
                    is Result.Error -> {
                        XLog.e("Failed to delete scene: ${result.message}")
                        // Only the code and message are forwarded, and the repository's exception
                        // is dropped.
                        _deleteResult.emit(Result.Error(result.code, result.message))
                    }
                    // A Loading result from the repository leaves the Loading already emitted as
                    // the last event.
                    Result.Loading -> Unit
                }
            } catch (e: Exception) {
                XLog.e("Error deleting scene", e)
                _deleteResult.emit(Result.Error(500, "删除场景失败: ${e.message}"))
            }
        }
    }

    /**
     * 进入编辑模式
     */
    fun enterEditMode() {
        // Copies the list so that edits change tempAnnotations and not the list inside
        // sceneDetail. With no detail loaded, nothing happens.
        val currentScene = _sceneDetail.value
        if (currentScene != null) {
            _tempAnnotations.value = currentScene.annotations.toList()
            XLog.d("Entered edit mode with ${currentScene.annotations.size} annotations")
        }
    }

    /**
     * 退出编辑模式
     */
    fun exitEditMode() {
        // Drops uncommitted edits, and sceneDetail keeps its annotations.
        _tempAnnotations.value = emptyList()
        XLog.d("Exited edit mode, cleared temp annotations")
    }

    /**
     * 更新场景信息
     */
    fun updateSceneInfo(sceneId: Long, title: String, categoryId: Int, description: String?, sentencesJson: String?) {
        viewModelScope.launch {
            try {
                XLog.d("Updating scene info: sceneId=$sceneId, title=$title")

                // Reads the edit list at the moment the update starts. A call outside edit mode
                // therefore sends an empty list.
                val annotations = _tempAnnotations.value
                XLog.d("Using temp annotations: ${annotations.size} items")
                val result = sceneRepository.updateSceneInfo(
                    sceneId = sceneId,
                    title = title,
                    categoryId = categoryId,
                    description = description,
                    sentencesJson = sentencesJson,
                    annotations = annotations
                )
                // Other result types are ignored and emit nothing on _updateSceneResult.
                when (result) {
                    is Result.Success -> {
                        XLog.d("Scene info updated successfully: ${result.data}")
                        val currentDetail = _sceneDetail.value
                        if (currentDetail != null) {
                            // The category name is looked up in the loaded categories by
                            // serverCategoryId, and the old name stays if none matches. A null
                            // sentencesJson keeps the old JSON, while description is replaced even
                            // when it is null.
                            _sceneDetail.value = currentDetail.copy(
                                title = title,
                                description = description,
                                categoryId = categoryId,
                                category = _categories.value.firstOrNull { it.serverCategoryId == categoryId }?.name
                                    ?: currentDetail.category,
                                sentencesJson = sentencesJson ?: currentDetail.sentencesJson,
                                annotations = annotations
                            )
                        }
                        // Emitted after sceneDetail is updated, so collectors that react by
                        // reading it see the new values.
                        _updateSceneResult.emit(Result.Success(result.data))
                    }
                    is Result.Error -> {
                        XLog.e("Failed to update scene info: ${result.message}")
                        _updateSceneResult.emit(result)
                    }
                    else -> {}
                }
            } catch (e: Exception) {
                XLog.e("Error updating scene info", e)
                _updateSceneResult.emit(Result.Error(
                    code = 500,
                    message = "更新场景信息失败: ${e.message}",
                    exception = e
                ))
            }
        }
    }

    /**
     * 添加临时标注
     */
    fun addTempAnnotation(annotation: AnnotationResponse) {
        val currentTemp = _tempAnnotations.value.toMutableList()
        currentTemp.add(annotation)
        // A new list is assigned so the StateFlow sees a different value and emits.
        _tempAnnotations.value = currentTemp
        XLog.d("Added temp annotation: ${annotation.word} at (${annotation.positionX}, ${annotation.positionY})")
    }

    /**
     * 移除临时标注
     */
    fun removeTempAnnotation(annotation: AnnotationResponse) {
        val currentTemp = _tempAnnotations.value.toMutableList()
        // Matches by position only, so every temp annotation at the same x and y is removed
        // whatever its word.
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
        // Also matched by position. Only the first match is replaced, with a copy of the caller's
        // oldAnnotation that carries the new word.
        val index = currentTemp.indexOfFirst {
            it.positionX == oldAnnotation.positionX && it.positionY == oldAnnotation.positionY
        }
        // When no position matches, the list is left unchanged and nothing is emitted.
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
            // Only members get the dialog, and everyone else gets the membership event.
            if (membershipRepository.isMember()) {
                _showAiExamplesDialogEvent.emit(sceneTitle to keywords)
            } else {
                _requireMembershipEvent.emit(Unit)
            }
        }
    }

    fun generateAiExamples(sceneTitle: String, keywords: String) {
        viewModelScope.launch {
            try {
                val result = withContext(Dispatchers.IO) { expandExamples(sceneTitle, keywords, aiRepository) }
                when (result) {
                    is Result.Success -> {
                        // The generated data is serialized to a JSON string with a new Gson
                        // instance.
                        val json = Gson().toJson(result.data)
                        _aiExamplesJson.value = json
                    }
                    is Result.Error -> handleAiExpandError(result)
                    else -> Unit
                }
            } catch (e: Exception) {
                XLog.e("Error generating AI examples", e)
                // Uses the exception message, or the localized failure text when the message is
                // null.
                _aiExpandErrorEvent.emit(
                    e.message ?: getApplication<Application>().getString(R.string.ai_expand_record_failed)
                )
            }
        }
    }

    private suspend fun handleAiExpandError(result: Result.Error) {
        // A 429 goes to the limit prompt with the server's message. Every other code gets its text
        // from buildAiExpandErrorMessage and goes to the error event.
        when (result.code) {
            429 -> _aiExpandLimitEvent.emit(AiExpandLimitPrompt(result.message))
            else -> {
                val message = buildAiExpandErrorMessage(result)
                XLog.e("Error generating AI examples: $message")
                _aiExpandErrorEvent.emit(message)
            }
        }
    }

    private suspend fun navigateToVoiceChat(sceneTitle: String, keywords: String) {
        // Emits the same event as a successful benefit check.
        _navigateToVoiceChatEvent.emit(sceneTitle to keywords)
    }

    /**
     * 获取当前场景详情
     */
    fun getCurrentScene(): SceneDetailResponse? {
        // Current value of the detail, which is null before any load.
        return _sceneDetail.value
    }
}
