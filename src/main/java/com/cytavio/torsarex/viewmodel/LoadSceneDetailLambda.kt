package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.SceneDetailLoadLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Load detail information for the provided scene. */
class LoadSceneDetailLambda internal constructor(
    private val viewModel: SceneDetailViewModel,
    private val serverSceneId: Long,
) {
    suspend operator fun invoke() {
        // Set before the lookup, so the active id follows this request even when no local scene
        // exists.
        viewModel.activeServerSceneId.value = serverSceneId
        val sid = viewModel.getSceneId(serverSceneId)
        // A non-positive id means no local scene; report 404 and stop before loading.
        if (sid <= 0) {
            viewModel._loadingState.value = Result.Error(404, "未找到本地场景ID")
            return
        }
        // Observers receive the local id before the detail load starts.
        viewModel._localSceneIdUpdate.emit(sid)
        val result = withContext(Dispatchers.IO) { SceneDetailLoadLambda(sid, viewModel.sceneRepository)() }
        when (result) {
            is Result.Success -> {
                viewModel._sceneDetail.value = result.data
                XLog.d("Scene detail loaded: ${result.data.title}")
            }
            is Result.Error -> {
                viewModel._loadingState.value = result
            }
            else -> {}
        }
    }
}
