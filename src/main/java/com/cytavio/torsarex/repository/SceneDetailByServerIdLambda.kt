/*
 * Returns scene detail for a server scene id from the local database straight away. When the
 * network is up and the id is positive, it also launches a server refresh in the background.
 * invoke does not wait for that job, and the job's outcome never changes the value returned here.
 * When there is no usable local copy, the result is Result.Loading. Any exception is logged and
 * turned into a 500 error.
 */
package com.cytavio.torsarex.repository

import com.bumptech.glide.AppHelpers
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.SceneDetailResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 根据服务端场景ID获取场景详情
 */
class SceneDetailByServerIdLambda(private val repository: FolderRepository, private val serverSceneId: Long)  { suspend fun invoke(): Result<SceneDetailResponse> = try {
    XLog.d("Getting scene detail for serverSceneId: $serverSceneId")

    // 首先尝试从本地获取
    val localScene = repository.database.localSceneDao().getSceneByServerId(serverSceneId)
    XLog.d("Retrieved local scene: id=${localScene?.id}, serverSceneId=${localScene?.serverSceneId}, title=${localScene?.title}")

    // 异步从服务端获取
    if (AppHelpers.isNetworkAvailable(repository.context) && serverSceneId > 0) {
        // This fresh scope has a SupervisorJob and no parent, so cancelling the caller does not
        // cancel the fetch.
        CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
            SceneServerFetchLambda(localScene, serverSceneId, repository).invoke()
        }
    } else {
        XLog.d("Skip server fetch: serverSceneId=$serverSceneId, networkAvailable=${AppHelpers.isNetworkAvailable(repository.context)}")
    }

    // 返回本地数据
    if (localScene != null) {
        val localResult = repository.getLocalSceneDetail(localScene)
        if (localResult is Result.Success) {
            XLog.d("Returning local scene detail: ${localResult.data.title}")
            localResult
        } else {
            XLog.e("Failed to build local scene detail")
            XLog.e("No local data available for serverSceneId: $serverSceneId")
            // A failed local build is reported as Loading, the same as a missing local row.
            Result.Loading
        }
    } else {
    // 本地没有数据时返回 Loading
    XLog.e("No local data available for serverSceneId: $serverSceneId")
        Result.Loading
    }
} catch (e: Exception) {
    XLog.e("Get scene detail by serverId failed", e)
    Result.Error(code = 500, message = "获取场景详情失败: ${e.message}", exception = e)
}
 }
