/*
 * Removes a scene from a favorites folder by deleting the link on the server first, then deleting
 * the scene and its annotations locally. Both local IDs are resolved to server IDs through the
 * DAOs. A missing scene or folder row, or an unusable server folder ID, returns an error Result
 * early. Local data is touched only after the server delete is reported as successful.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog

/**
 * 从收藏夹中移除场景（同步本地和服务器）
 * @param sceneId 本地场景ID
 * @param folderId 本地收藏夹ID
 * @return 移除结果
 */
suspend fun FolderRepository.removeSceneFromFolder(sceneId: Long, folderId: Long):
    com.cytavio.torsarex.model.Result<Unit> {
    return try {
        XLog.d("Removing scene from folder: sceneId=$sceneId, folderId=$folderId")

        // 获取场景信息以获取服务器场景ID
        val scene = database.localSceneDao().getSceneById(sceneId)
        if (scene == null) {
            XLog.e("Scene not found: $sceneId")
            return com.cytavio.torsarex.model.Result.Error(404, "场景不存在")
        }
        val serverSceneId = scene.serverSceneId

        // 获取收藏夹信息以获取服务器收藏夹ID
        val folder = database.sceneFolderDao().getFolderById(folderId)
        if (folder == null) {
            XLog.e("Folder not found: $folderId")
            return com.cytavio.torsarex.model.Result.Error(404, "收藏夹不存在")
        }
        val serverFolderId = folder.serverFolderId
        // Null and -1 are both treated as having no usable server folder, so the call returns 400
        // before any network request.
        if (serverFolderId == null || serverFolderId == -1L) {
            XLog.e("Invalid server folder ID: ${folder.serverFolderId}")
            return com.cytavio.torsarex.model.Result.Error(400, "无效的服务器收藏夹ID")
        }

        // 调用服务器API删除
        val request = com.cytavio.torsarex.network.dto.DeleteFavoriteSceneRequest(
            folderId = serverFolderId,
            sceneId = serverSceneId
        )

        XLog.d("Calling server delete API: serverFolderId=$serverFolderId, serverSceneId=$serverSceneId")
        val response = folderApi.deleteFavoriteScene(request)
        val deleteResult = com.cytavio.torsarex.network.NetworkClient.checkDeleteApiResponse(response)

        // The server's error code is passed through with a prefixed message, and local data is
        // left unchanged.
        if (deleteResult is com.cytavio.torsarex.model.Result.Error) {
            XLog.e("Server delete failed: ${deleteResult.message}")
            return com.cytavio.torsarex.model.Result.Error(deleteResult.code, "删除失败: ${deleteResult.message}")
        }

        // 服务器删除成功，删除本地数据（包括关联的标注点）
        XLog.d("Server delete successful, now deleting local data")
        // The whole local scene row is deleted, not just its folder link, and its annotations are
        // removed before it.
        database.sceneAnnotationDao().deleteAnnotationsBySceneId(sceneId)
        database.localSceneDao().deleteSceneById(sceneId)

        XLog.d("Scene removed from folder successfully")
        com.cytavio.torsarex.model.Result.Success(Unit)
    } catch (e: Exception) {
        XLog.e("Failed to remove scene from folder", e)
        com.cytavio.torsarex.model.Result.Error(500, "移除场景失败: ${e.message}", e)
    }
}
