/*
 * Returns a scene's detail from local storage at once and may start a server fetch that the caller
 * does not wait for. It looks up the LocalScene by sceneId and builds its detail through
 * folderRepository before deciding whether to launch the fetch. The result is the local Success, a
 * 404 when there is no scene or its local detail is not a Success, or a 500 on any exception.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SceneDetailLoadLambda(
    private val sceneId: Long,
    private val folderRepository: FolderRepository
) {
    suspend operator fun invoke(): Result<SceneDetailResponse> {
        return try {
            XLog.d("Getting scene detail for sceneId: $sceneId")

            // 1. 先尝试查找本地场景
            val localScene = folderRepository.database.localSceneDao().getSceneById(sceneId)
            XLog.d("Retrieved local scene: id=${localScene?.id}, serverSceneId=${localScene?.serverSceneId}, title=${localScene?.title}")
            val serverSceneId = localScene?.serverSceneId

            // 2. 先读出本地场景详情，再开始后台同步：读在后，会用旧数据盖住刚同步到的新详情
            val localDetail = localScene?.let { folderRepository.getLocalSceneDetail(it) }

            // 3. 后台异步获取场景详情（不阻塞返回）
            val shouldFetchFromServer = com.bumptech.glide.AppHelpers.isNetworkAvailable(folderRepository.context) && serverSceneId != null && serverSceneId != -1L
            if (shouldFetchFromServer) {
                // 使用 IO scope 异步执行，不阻塞当前调用
                CoroutineScope(Dispatchers.IO + kotlinx.coroutines.SupervisorJob()).launch {
                    FetchSceneDetailLambda(serverSceneId!!, folderRepository, sceneId).invoke()
                }
            } else {
                XLog.d("Skip server fetch: serverSceneId=$serverSceneId, networkAvailable=${com.bumptech.glide.AppHelpers.isNetworkAvailable(folderRepository.context)}")
            }

            // 4. 直接返回本地场景详情（快速响应）
            if (localDetail != null) {
                // A non-Success local detail is logged and falls through to the same 404 as a
                // missing scene.
                if (localDetail is Result.Success) {
                    XLog.d("Returning local scene detail: ${localDetail.data.title}")
                    return localDetail
                }
                XLog.e("Failed to build local scene detail")
            }
            XLog.e("No local data available for scene: $sceneId")
            Result.Error(404, "场景不存在")
        } catch (e: Exception) {
            XLog.e("Get scene detail failed", e)
            Result.Error(500, "获取场景详情失败: ${e.message}", e)
        }
    }
}
