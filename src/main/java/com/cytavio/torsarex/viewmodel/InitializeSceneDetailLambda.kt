/*
 * Loads every scene in a folder for the scene detail screen and chooses the one whose server scene
 * id matches as the pager's starting page. It then publishes the list, the active scene and the
 * loading state into SceneDetailViewModel. The loading state is set to Loading after
 * loadCategories returns, then to Success or to an Error with a code and message. After a
 * successful load, the chosen scene's server id is passed to moveSceneToFolder as the last read
 * one.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.cancellation.CancellationException

class InitializeSceneDetailLambda(
    private val sceneId: Long,
    private val folderId: Long,
    private val model: SceneDetailViewModel,
    private val serverSceneId: Long
) {
    suspend fun invoke(scope: CoroutineScope) {
        try {
            XLog.d("Initializing scene detail for folder: sceneId=$sceneId, folderId=$folderId")

            // 加载分类信息
            model.loadCategories()

            model._loadingState.value = Result.Loading

            val target = serverSceneId
            when (val result = model.sceneRepository.getSceneDetailByFolderId(folderId)) {
                is Result.Success -> {
                    val scenes = result.data
                    // -1 means the server scene id is unknown and has to be looked up first
                    val resolvedServerSceneId = if (target == -1L) {
                        when (val idResult = model.sceneRepository.getServerSceneId(sceneId)) {
                            is Result.Success -> idResult.data
                            else -> {
                                // If the id lookup fails, initialization ends with a 404 error
                                // before the pager state or the active scene is set.
                                model._loadingState.value =
                                    Result.Error(404, "场景不存在")
                                return
                            }
                        }
                    } else {
                        target
                    }
                    // No match gives -1, which coerceAtLeast turns into 0. For example, an id of
                    // 42 that is absent from three scenes still opens the pager on the first
                    // scene.
                    val initialIndex =
                        scenes.indexOfFirst { it.serverSceneId == resolvedServerSceneId }
                            .coerceAtLeast(0)

                    model._viewPagerState.value = ViewPagerState(
                        sceneDetails = scenes,
                        initialIndex = initialIndex
                    )

                    // Index 0 needs at least one scene. With an empty folder this throws, and the
                    // generic handler below reports a 500 error.
                    val currentScene = scenes[initialIndex]
                    model.activeServerSceneId.value = currentScene.serverSceneId
                    model._sceneDetail.value = currentScene
                    model._loadingState.value = Result.Success(Unit)
                    model.sceneRepository.moveSceneToFolder(
                        sceneId = sceneId,
                        lastReadServerSceneId = currentScene.serverSceneId
                    )
                }

                is Result.Error -> {
                    XLog.e("Failed to get scenes by folder id: ${result.message}")
                    model._loadingState.value = Result.Error(result.code, result.message, result.exception)
                }

                else -> {}
            }
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine still stops, rather than being turned into
            // a load error by the handler below.
            throw e
        } catch (e: Exception) {
            XLog.e("Error initializing scene detail for folder", e)
            // Any other exception becomes a 500 error that carries the exception message and the
            // exception itself.
            model._loadingState.value = Result.Error(
                500,
                "加载场景详情失败: ${e.message}",
                e
            )
        }
    }
}
