/*
 * Deletes one scene on the server first, then its local annotations and scene row, and reports the
 * outcome as a Result instead of throwing. Local rows are removed only after the server call
 * succeeds, so a failed request leaves the local copy intact.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import kotlin.Unit

/** 完全删除场景（服务器和本地） */
class DeleteSceneCompletelyLambda(private val sceneId: Long, private val folder: FolderRepository) {
    suspend operator fun invoke(): Result<Unit> {
        return try {
            XLog.d("Deleting scene completely: sceneId=$sceneId")

            // 1. 获取场景信息
            val scene = folder.database.localSceneDao().getSceneById(sceneId)
            // A missing local row ends with a 404 Error before any network call.
            if (scene == null) {
                XLog.e("Scene not found: $sceneId")
                return Result.Error(404, "场景不存在")
            }

            // 2. 调用服务器删除接口
            val serverSceneId = scene.serverSceneId
            XLog.d("Calling server delete scene API: serverSceneId=$serverSceneId")
            val response = folder.sceneApi.deleteScene(serverSceneId)

            // Any non-2xx status is returned as that code, with local rows left untouched.
            if (!response.isSuccessful) {
                val errorMsg = "删除失败: HTTP ${response.code()}"
                XLog.e("Server delete scene failed: $errorMsg")
                return Result.Error(response.code(), errorMsg)
            }

            XLog.d("Server delete scene successful, now deleting local data")

            // 3. 删除本地数据（注解和场景）
            folder.database.sceneAnnotationDao().deleteAnnotationsBySceneId(sceneId)
            XLog.d("Deleted annotations for scene: $sceneId")

            folder.database.localSceneDao().deleteSceneById(sceneId)
            XLog.d("Deleted scene: $sceneId")

            XLog.d("Scene deleted completely")
            Result.Success(Unit)
        } catch (e: Exception) {
            XLog.e("Failed to delete scene", e)
            Result.Error(500, "删除场景失败: ${e.message}", e)
        }
    }
}
