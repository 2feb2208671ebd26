package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.entity.LocalScene
import com.cytavio.torsarex.database.entity.LocalSceneAnnotation
import com.cytavio.torsarex.database.entity.LocalSceneSentence
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.AnnotationResponse
import com.cytavio.torsarex.network.dto.SceneAnnotationRequest
import com.cytavio.torsarex.network.dto.SceneInfoRequest
import com.cytavio.torsarex.repository.SubmitSceneInfoBlock
import com.cytavio.torsarex.util.KvStore
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 保存场景信息到本地和服务器的Action实现
 * (Save scene info action implementation - to local and server)
 */
class SaveSceneInfoAction(
    private val viewModel: SceneDescriptionViewModel,
    private val imagePath: String?,
    private val folderId: Long,
    private val title: String,
    private val imageAccessUrl: String,
    private val categoryId: Int,
    private val description: String,
    private val annotations: List<AnnotationResponse>,
    private val sentencesJson: String?,
    private val serverFolderId: Long
) {
    /**
     * Saves locally first, then submits to the server, reporting progress through _saveState. It
     * emits Loading first, then exactly one Success or Error, except for the unhandled result
     * kinds noted below. The local scene stays stored whatever the server outcome.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            XLog.d("Saving scene info to local database and submitting to server")
            viewModel._saveState.emit(Result.Loading)

            // 1. Save to local database first - always save scene with PENDING status
            // (先保存到本地数据库 - 始终以待处理状态保存场景)
            val currentTime = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.getDefault()
            ).format(Date())

            // A missing or null user id is stored as an empty string, so the save does not depend
            // on a stored user.
            val userId = KvStore.getString("user_id", "") ?: ""

            val localScene = LocalScene(
                id = 0L,
                serverId = -1, // Sentinel value (-1) means not yet synced to server
                // (哨兵值(-1)表示尚未同步到服务器)
                folderId = folderId,
                sceneTitle = title,
                imagePath = imagePath ?: "",
                sceneUrl = imageAccessUrl,
                sceneType = categoryId,
                sceneDescription = description,
                sceneStatus = "PENDING", // Always use PENDING
                // (始终使用待处理状态)
                userId = userId,
                createdAt = currentTime,
                updatedAt = currentTime
            )

            // The generated row id links the annotation and sentence rows to this scene. serverId
            // stays -1 until a successful submit replaces it.
            val localSceneId = viewModel.database.localSceneDao().insertScene(localScene)
            XLog.d("Scene saved to local database with ID: $localSceneId")

            // 2. Save annotations to local database - always save with current sceneId
            // (将标注保存到本地数据库 - 始终以当前场景ID保存)
            val localAnnotations = annotations.map { annotation ->
                LocalSceneAnnotation(
                    id = 0L,
                    sceneId = localSceneId,
                    word = annotation.word,
                    positionX = annotation.positionX,
                    positionY = annotation.positionY
                )
            }
            // An empty annotations list still calls insertAnnotations, with no items.
            viewModel.database.sceneAnnotationDao().insertAnnotations(localAnnotations)
            XLog.d("Annotations saved to local database: ${localAnnotations.size} items")

            // 2.5 Save AI sentences to local database
            // (将AI例句保存到本地数据库)
            if (!sentencesJson.isNullOrBlank()) {
                // A sentence row is written only for non-blank JSON. The request below still sends
                // sentencesJson unchanged, even when it is null or blank.
                val localSentence = LocalSceneSentence(
                    id = 0L,
                    sceneId = localSceneId,
                    sentencesJson = sentencesJson,
                    createdAt = currentTime,
                    updatedAt = currentTime
                )
                viewModel.database.sceneSentenceDao().insertSentence(localSentence)
                XLog.d("AI sentences saved to local database for sceneId=$localSceneId, length=${sentencesJson.length}")
            } else {
                XLog.d("No AI sentences JSON provided; skipping local_scene_sentences insert")
            }

            // The scene row exists from here on, so any exception while building or submitting the
            // request marks that row FAILED. It does not fall through to the outer catch.
            try {
                // 3. Prepare request data (准备请求数据)
                val annotationRequests = annotations.map { annotation ->
                    SceneAnnotationRequest(
                        annotation.word ?: "",
                        annotation.positionX,
                        annotation.positionY
                    )
                }

                // The local row uses folderId, but the request uses serverFolderId. Null
                // annotation words become empty strings here, while the local annotation rows keep
                // them as received.
                val request = SceneInfoRequest(
                    sceneName = title,
                    sceneTypeId = categoryId.toLong(),
                    folderId = serverFolderId,
                    sceneDescription = description,
                    imageUrl = imageAccessUrl,
                    annotations = annotationRequests,
                    sentences = sentencesJson
                )

                // 4. Submit to server (提交到服务器)
                val submitResult = withContext(Dispatchers.IO) {
                    // The server call runs on Dispatchers.IO, while the DAO calls run in the
                    // caller's context. A result other than Success or Error leaves the row
                    // PENDING and _saveState at Loading.
                    SubmitSceneInfoBlock(request, viewModel.sceneRepository).invoke()
                }

                // 5. Handle submit result (处理提交结果)
                when (submitResult) {
                    is Result.Success -> {
                        val serverSceneId = submitResult.data
                        XLog.d("Scene info submitted successfully, server sceneId: $serverSceneId")

                        // 6. Update local scene with server sceneId and SUCCESS status
                        // (使用服务器场景ID和成功状态更新本地场景)
                        val syncedScene = localScene.copy(
                            id = localSceneId,
                            serverId = serverSceneId,
                            sceneStatus = "SUCCESS",
                            updatedAt = SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss",
                                Locale.getDefault()
                            ).format(Date())
                        )
                        // localScene still carries id 0 from the insert; the copy sets id to
                        // localSceneId so that updateScene matches the row that was inserted. The
                        // failure branches below do the same.
                        viewModel.database.localSceneDao().updateScene(syncedScene)
                        XLog.d("Local scene updated with server sceneId: $serverSceneId")

                        viewModel._saveState.emit(Result.Success(Unit))
                    }
                    is Result.Error -> {
                        XLog.e("Failed to submit scene info: ${submitResult.message}")

                        // 6. Submit failed - mark as FAILED
                        // (提交失败 - 标记为失败)
                        val failedScene = localScene.copy(
                            id = localSceneId,
                            sceneStatus = "FAILED", // Mark as FAILED
                            updatedAt = SimpleDateFormat(
                                "yyyy-MM-dd HH:mm:ss",
                                Locale.getDefault()
                            ).format(Date())
                        )
                        viewModel.database.localSceneDao().updateScene(failedScene)

                        // The server's code, message and exception are passed through unchanged.
                        viewModel._saveState.emit(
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
                XLog.e("Network error when submitting scene info", e)

                // Network error - mark as FAILED in local DB
                // (网络错误 - 在本地数据库中标记为失败)
                val failedScene = localScene.copy(
                    id = localSceneId,
                    sceneStatus = "FAILED", // Mark as FAILED due to network error
                    updatedAt = SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss",
                        Locale.getDefault()
                    ).format(Date())
                )
                viewModel.database.localSceneDao().updateScene(failedScene)

                // Exceptions during submission are reported with code 500, and their message is
                // added after the fixed text.
                viewModel._saveState.emit(
                    Result.Error(
                        500,
                        "提交场景信息失败: ${e.message}",
                        e
                    )
                )
            }
        } catch (e: Exception) {
            XLog.e("Error saving scene info to local database", e)
            viewModel._saveState.emit(
                Result.Error(
                    500,
                    "保存场景信息失败: ${e.message}",
                    e
                )
            )
        }
    }
}
