/*
 * Loads the scene detail for a word memory test and reports progress on the view model's scene
 * load state: Loading first, then either the detail is handed to applySceneDetail or an Error is
 * emitted. The fetch runs on the IO dispatcher. Cancellation propagates, while other exceptions
 * become error states.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import java.security.InvalidParameterException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WordMemoryTestLoadSceneLambda(
    private val viewModel: WordMemoryTestViewModel,
) {
    suspend fun invoke(scope: CoroutineScope, ) {
        viewModel._sceneLoadState.emit(Result.Loading)

        try {
            // The local sceneId wins when both ids are set, and -1 means unset. For example,
            // sceneId 7 with serverSceneId 42 loads by 7, while sceneId -1 with serverSceneId 42
            // loads by server id 42.
            val result = when {
                viewModel.sceneId != -1L -> withContext(Dispatchers.IO) {
                    viewModel.sceneRepository.getSceneDetail(viewModel.sceneId)
                }
                viewModel._serverSceneId.value != -1L -> withContext(Dispatchers.IO) {
                    viewModel.sceneRepository.getSceneDetailByServerId(viewModel._serverSceneId.value)
                }
                else -> Result.Error(
                    code = 500,
                    message = "获取场景详情失败:sceneId和serverSceneId都为空",
                    exception=InvalidParameterException()
                )
            }

            when (result) {
                is Result.Success -> {
                    viewModel.applySceneDetail(result.data as SceneDetailResponse) // 获取场景内容
                }
                is Result.Error -> {
                    XLog.e( "Failed to load scene detail: ${result.message}")
                    viewModel._sceneLoadState.emit(Result.Error(code = result.code, message = result.message, exception = result.exception))
                }

                Result.Loading -> {}
            }
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not turned into an error state by the
            // general catch below.
            throw e
        } catch (e: Exception) {
            // Other exceptions, including a failed cast of the success data, become a code 500 state
            // instead of propagating.
            XLog.e( "Error loading scene data", e)
            viewModel._sceneLoadState.emit(Result.Error(code = 500, message = "加载数据失败: ${e.message}", exception = e))
        }
    }
}
