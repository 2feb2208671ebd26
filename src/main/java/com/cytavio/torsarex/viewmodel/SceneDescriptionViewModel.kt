/*
 * Holds the state for the scene-creation screen. It keeps category and folder lists for the
 * pickers, and a submit flow that stores a new scene, its annotations and optional sentence JSON
 * locally before sending them to the server. initialize starts both list loads: categories are
 * fetched once through the repository, while folders follow a database flow for the life of the
 * view model. submitSceneInfo reports progress through saveState and, only after a successful
 * server submit, also emits an OperationResult.Success with the local and server ids. Both event
 * streams are SharedFlows with no replay, so a collector must already be active when a submit runs
 * or it misses the events.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import kotlin.coroutines.cancellation.CancellationException
import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.database.entity.LocalScene
import com.cytavio.torsarex.database.entity.LocalSceneAnnotation
import com.cytavio.torsarex.database.entity.LocalSceneCategory
import com.cytavio.torsarex.database.entity.LocalSceneFolder
import com.cytavio.torsarex.database.entity.LocalSceneSentence
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.network.dto.SceneAnnotationRequest
import com.cytavio.torsarex.network.dto.SceneInfoRequest
import com.cytavio.torsarex.repository.FolderRepository
import com.cytavio.torsarex.repository.SubmitSceneInfoBlock
import com.cytavio.torsarex.util.KvStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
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
 * 场景描述页面ViewModel
 */
class SceneDescriptionViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Database handle used for the folder flow and for the scene, annotation and sentence writes
     * in submitSceneInfo.
     */
    private val database = TorsaRexDatabase.getInstance(application)
    /**
     * Repository used for the category fetch and passed into SubmitSceneInfoBlock for the server
     * submit.
     */
    private val sceneRepository = FolderRepository(application)

    // 保存状态
    private val _saveState = MutableSharedFlow<Result<Unit>>()
    /**
     * There is no replay, so a screen that starts collecting after a submit finishes never sees
     * that submit's Loading or its final result.
     */
    val saveState: SharedFlow<Result<Unit>> = _saveState.asSharedFlow()

    // 操作结果事件
    private val _operationResult = MutableSharedFlow<OperationResult?>()
    /**
     * Only submitSceneInfo's success path emits here, and it always emits OperationResult.Success.
     */
    val operationResult: SharedFlow<OperationResult?> = _operationResult.asSharedFlow()

    // 场景分类列表
    private val _categories = MutableStateFlow<List<LocalSceneCategory>>(emptyList())
    /**
     * The whole list is replaced on each load, and it is set back to empty when a load fails.
     */
    val categories: StateFlow<List<LocalSceneCategory>> = _categories.asStateFlow()

    // 文件夹列表
    private val _folders = MutableStateFlow<List<LocalSceneFolder>>(emptyList())
    /**
     * Mirrors the folder DAO flow, so later changes to the folder table reach this list without
     * another call.
     */
    val folders: StateFlow<List<LocalSceneFolder>> = _folders.asStateFlow()

    /**
     * 加载场景分类
     */
    private fun loadCategories() {
        // Runs in viewModelScope, so the request is cancelled when the view model is cleared.
        viewModelScope.launch {
            try {
                val response = sceneRepository.getAllCategories()
                // Loading is ignored here, which leaves the previous list in place.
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
                // Cancellation is rethrown so that clearing the view model stops the coroutine,
                // instead of logging it as a category error and emptying the list.
                if (e is CancellationException) throw e
                handleCategoryLoadError(e.message ?: "未知错误")
            }
        }
    }

    /**
     * 加载文件夹列表
     */
    private fun loadFolders() {
        // collect does not return while the DAO flow stays open, so this coroutine keeps running,
        // and each emission replaces the whole list.
        viewModelScope.launch {
            try {
                database.sceneFolderDao().getAllFolders().collect { list ->
                    _folders.value = list
                    XLog.d("Loaded ${list.size} folders")
                }
            } catch (e: Exception) {
                // An exception ends the collection, and the list stays empty until initialize
                // starts a new collector.
                XLog.e("Failed to load folders", e)
                _folders.value = emptyList()
            }
        }
    }

    /**
     * 更新分类列表
     */
    private fun updateCategories(categories: List<LocalSceneCategory>) {
        // Called only for a successful fetch.
        _categories.value = categories
        XLog.d("Loaded ${categories.size} categories from server")
    }

    /**
     * 处理分类加载错误
     */
    private fun handleCategoryLoadError(message: String) {
        // Used for both an Error result and a thrown exception.
        XLog.e("Failed to load categories from server: $message")
        // 不使用本地默认数据，保持空列表
        _categories.value = emptyList()
    }

    /**
     * 初始化场景描述页面
     */
    fun initialize() {
        // Each call launches new loads without cancelling the earlier ones, so calling it again
        // adds another folder collector that writes to the same list.
        XLog.d("Initialized scene description")
        // 重新加载分类（可能从服务器获取最新数据）
        loadCategories()
        loadFolders()
    }

    /**
     * folderId is the local folder row id stored on the scene, and serverFolderId is used only in
     * the request. A null imagePath is stored as an empty string. A null or blank sentencesJson
     * skips the sentence row, but the value is still passed as the request's sentences.
     */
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
            // Saves locally first, then submits to the server, reporting progress through _saveState. It
            // emits Loading first, then exactly one Success or Error. The local scene stays stored
            // whatever the server outcome.
            try {
                XLog.d("Saving scene info to local database and submitting to server")
                // Loading is emitted before any database work, so the UI shows progress even if
                // the first insert fails.
                _saveState.emit(Result.Loading)

                // 1. Save to local database first - always save scene with PENDING status
                // (先保存到本地数据库 - 始终以待处理状态保存场景)
                val currentTime = SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.US
                ).format(Date())

                // A missing user id is stored as an empty uploadedBy.
                val userId = KvStore.getString("user_id", "") ?: ""

                // id 0 lets the insert assign the row id. localScene keeps id 0, so each later
                // copy sets id to localSceneId to target the same row.
                val localScene = LocalScene(
                    id = 0L,
                    serverSceneId = -1, // Sentinel value (-1) means not yet synced to server
                    // (哨兵值(-1)表示尚未同步到服务器)
                    folderId = folderId,
                    title = title,
                    imagePath = imagePath ?: "",
                    serverImageUrl = imageAccessUrl,
                    categoryId = categoryId,
                    description = description,
                    status = "PENDING", // Always use PENDING
                    // (始终使用待处理状态)
                    uploadedBy = userId,
                    createdAt = currentTime,
                    updatedAt = currentTime
                )

                // The returned id links the annotation and sentence rows to this scene, so these
                // inserts must run after it.
                val localSceneId = database.localSceneDao().insertScene(localScene)
                XLog.d("Scene saved to local database with ID: $localSceneId")

                // 2. Save annotations to local database - always save with current sceneId
                // (将标注保存到本地数据库 - 始终以当前场景ID保存)
                val localAnnotations = annotations.map { annotation ->
                    LocalSceneAnnotation(
                        id = 0L,
                        sceneId = localSceneId,
                        word = annotation.word,
                        translation = annotation.translation,
                        positionX = annotation.positionX,
                        positionY = annotation.positionY
                    )
                }
                // Runs even for an empty annotation list. Translations are stored locally, but the
                // request below leaves them out.
                database.sceneAnnotationDao().insertAnnotations(localAnnotations)
                XLog.d("Annotations saved to local database: ${localAnnotations.size} items")

                // 2.5 Save AI sentences to local database
                // (将AI例句保存到本地数据库)
                if (!sentencesJson.isNullOrBlank()) {
                    // Only one row is written, holding the whole JSON string for this scene.
                    val localSentence = LocalSceneSentence(
                        id = 0L,
                        sceneId = localSceneId,
                        rawJson = sentencesJson,
                        createdAt = currentTime,
                        updatedAt = currentTime
                    )
                    database.sceneSentenceDao().insertSentence(localSentence)
                    XLog.d("AI sentences saved to local database for sceneId=$localSceneId, length=${sentencesJson.length}")
                } else {
                    XLog.d("No AI sentences JSON provided; skipping local_scene_sentences insert")
                }

                // This inner try keeps server-side failures, which mark the stored scene FAILED,
                // apart from local insert failures, which the outer catch handles without any
                // status update.
                try {
                    // 3. Prepare request data (准备请求数据)
                    val annotationRequests = annotations.map { annotation ->
                        SceneAnnotationRequest(
                            annotation.word,
                            annotation.positionX,
                            annotation.positionY
                        )
                    }

                    // The local row uses folderId, but the request uses serverFolderId.
                    val request = SceneInfoRequest(
                        title = title,
                        categoryId = categoryId.toLong(),
                        folderId = serverFolderId,
                        description = description,
                        imageUrl = imageAccessUrl,
                        annotations = annotationRequests,
                        sentences = sentencesJson
                    )

                    // 4. Submit to server (提交到服务器)
                    val submitResult = withContext(Dispatchers.IO) {
                        // The block runs on the IO dispatcher and receives that coroutine's scope
                        // as its argument.
                        SubmitSceneInfoBlock(request, sceneRepository).invoke(this)
                    }

                    // 5. Handle submit result (处理提交结果)
                    when (submitResult) {
                        is Result.Success -> {
                            // The id returned by the server replaces the -1 sentinel in the update
                            // below.
                            val serverSceneId = submitResult.data
                            XLog.d("Scene info submitted successfully, server sceneId: $serverSceneId")

                            // 6. Update local scene with server sceneId and SUCCESS status
                            // (使用服务器场景ID和成功状态更新本地场景)
                            val syncedScene = localScene.copy(
                                id = localSceneId,
                                serverSceneId = serverSceneId,
                                status = "SUCCESS",
                                updatedAt = SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss",
                                    Locale.US
                                ).format(Date())
                            )
                            // The copy keeps every other field from the inserted scene and changes
                            // only id, serverSceneId, status and updatedAt.
                            database.localSceneDao().updateScene(syncedScene)
                            XLog.d("Local scene updated with server sceneId: $serverSceneId")

                            // saveState is emitted before operationResult, so a screen collecting
                            // both sees success on saveState first.
                            _saveState.emit(Result.Success(Unit))
                            _operationResult.emit(OperationResult.Success(localSceneId, serverSceneId))
                        }
                        is Result.Error -> {
                            // The scene rows inserted above are kept, and only the status changes.
                            XLog.e("Failed to submit scene info: ${submitResult.message}")

                            // 6. Submit failed - mark as FAILED
                            // (提交失败 - 标记为失败)
                            val failedScene = localScene.copy(
                                id = localSceneId,
                                status = "FAILED", // Mark as FAILED
                                updatedAt = SimpleDateFormat(
                                    "yyyy-MM-dd HH:mm:ss",
                                    Locale.US
                                ).format(Date())
                            )
                            // serverSceneId stays -1, so the row still reads as not synced.
                            database.localSceneDao().updateScene(failedScene)

                            // The code, message and exception from the submit result are passed
                            // through unchanged.
                            _saveState.emit(
                                Result.Error(
                                    submitResult.code,
                                    submitResult.message,
                                    submitResult.exception
                                )
                            )
                        }
                        else -> {}
                    }
                } catch (e: Exception) {
                    // Catches exceptions from building the request, from the submit block, and
                    // from the success-path update or emits. A failure after the server accepted
                    // the scene still rewrites the row as FAILED.
                    XLog.e("Network error when submitting scene info", e)

                    // Network error - mark as FAILED in local DB
                    // (网络错误 - 在本地数据库中标记为失败)
                    val failedScene = localScene.copy(
                        id = localSceneId,
                        status = "FAILED", // Mark as FAILED due to network error
                        updatedAt = SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss",
                            Locale.US
                        ).format(Date())
                    )
                    // If this update also throws, the outer catch emits a local-save error
                    // instead.
                    database.localSceneDao().updateScene(failedScene)

                    // Code 500 is used for every exception here, with the exception's message
                    // added to the text.
                    _saveState.emit(
                        Result.Error(
                            500,
                            "提交场景信息失败: ${e.message}",
                            e
                        )
                    )
                }
            } catch (e: Exception) {
                // Reached when a local insert fails, or when the FAILED update in the inner catch
                // throws.
                XLog.e("Error saving scene info to local database", e)
                _saveState.emit(
                    Result.Error(
                        500,
                        "保存场景信息失败: ${e.message}",
                        e
                    )
                )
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
    /**
     * sceneId is the local row id returned by insertScene, and serverSceneId is the id the server
     * returned for the submit.
     */
    data class Success(val sceneId: Long, val serverSceneId: Long) : OperationResult()
    data class Error(val message: String) : OperationResult()
}
