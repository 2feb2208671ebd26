package com.cytavio.torsarex.viewmodel

import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.entity.LocalScene
import com.cytavio.torsarex.repository.SceneDetailLoadLambda
import kotlinx.coroutines.launch

/**
 * 使用本地场景列表初始化场景详情
 * 将 LocalScene 转换为 SceneDetailResponse
 * 
 * @param sceneId 选中的场景 ID
 * @param folderId 文件夹 ID
 * @param localScenes 本地场景列表
 */
fun SceneDetailViewModel.initWithLocalScenes(
    sceneId: Long,
    folderId: Long,
    localScenes: List<LocalScene>,
    position: Int = -1
) {
    viewModelScope.launch {
        try {
            XLog.d(
                "Initializing scene detail with provided scenes: sceneId=$sceneId, folderId=$folderId, scenes=${localScenes.size}"
            )
            
            // 加载分类信息
            loadCategories()
            
            // 标记加载中状态
            _loadingState.value = com.cytavio.torsarex.model.Result.Loading

            // 将 LocalScene 转换为 SceneDetailResponse
            val sceneDetails = convertLocalScenesToDetailResponses(localScenes)

            // 设置 ViewPager 状态，position 不小于 0
            val safePosition = position.coerceAtLeast(0)
            // Position defaults to -1 and is clamped to 0, so the pager opens on the first page. A
            // position past the end is kept and leaves activeServerSceneId unchanged.
            _viewPagerState.value = ViewPagerState(
                sceneDetails = sceneDetails,
                initialPosition = safePosition
            )
            
            // 根据 position 设置当前场景的 serverSceneId
            sceneDetails.getOrNull(safePosition)?.let { currentScene ->
                activeServerSceneId.value = currentScene.serverSceneId
            }

            // 加载场景详情
            val detail = kotlinx.coroutines.withContext(
                kotlinx.coroutines.Dispatchers.IO,
                SceneDetailLoadLambda(sceneId, sceneRepository)
            )
            // Only Error stops here; any other result, such as Loading, falls through and is
            // reported as Success.
            if (detail is com.cytavio.torsarex.model.Result.Success) {
                _sceneDetail.value = detail.data
                XLog.d("Scene detail loaded: ${detail.data.title}")
            } else if (detail is com.cytavio.torsarex.model.Result.Error) {
                // The error replaces the loading state and skips the final Success.
                _loadingState.value = detail
                return@launch
            }
            
            _loadingState.value = com.cytavio.torsarex.model.Result.Success(Unit)
        } catch (e: Exception) {
            // A failure in any step, including loadCategories and the conversion, is reported as a
            // code-500 error carrying the exception.
            XLog.e("Error initializing scene detail with provided scenes", e)
            _loadingState.value = com.cytavio.torsarex.model.Result.Error(
                code = 500,
                message = "加载场景详情失败: ${e.message}",
                throwable = e
            )
        }
    }
}
