/*
 * Deletes a folder on the server and then locally. When serverFolderId is -1 the server call is
 * skipped. Otherwise the API result goes through NetworkClient.checkDeleteApiResponse. Only a
 * Success from that step removes the folder's annotations, scenes and folder row from the local
 * database. Any error, or any exception other than cancellation, comes back as a Result.Error.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import kotlin.coroutines.cancellation.CancellationException
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import kotlinx.coroutines.CoroutineScope

class DeleteFolderRequestLambda(
    private val localFolderId: Long,
    private val serverFolderId: Long,
    private val repository: FolderRepository
) {
    suspend operator fun invoke(scope: CoroutineScope): Result<Unit> {
            return try {
                XLog.d("Deleting folder: localFolderId=$localFolderId, serverFolderId=$serverFolderId")

                // 如果没有serverFolderId，跳过服务器删除，直接删除本地
                val result = if (serverFolderId == -1L) {
                    XLog.w("No serverFolderId available, skip server deletion and delete locally only")
                    // A serverFolderId of -1 counts as success here, so the folder is removed from
                    // the local database only.
                    Result.Success(Unit)
                } else {
                    // safeCall turns the outcome of DeleteFolderFunction into a Result, which the
                    // when below maps onto the shared result value.
                    val apiResult = NetworkClient.safeCall {
                        DeleteFolderFunction(repository, serverFolderId)()
                    }

                    when (apiResult) {
                        is Result.Success -> {
                            val response = apiResult.data
                            // The Result that checkDeleteApiResponse returns for the response body
                            // becomes result, and its variant decides whether local rows are
                            // removed.
                            NetworkClient.checkDeleteApiResponse(response)
                        }

                        is Result.Error -> {
                            XLog.e("Delete folder API call failed: ${apiResult.message}")
                            Result.Error(apiResult.code, apiResult.message)
                        }

                        is Result.Loading -> {
                            // A Loading outcome is mapped to a 500 error, so the local rows are
                            // kept.
                            Result.Error(500, "删除收藏夹失败: 请求处理中")
                        }
                    }
                }

                // Local rows are deleted only on Success. Any Error leaves the database untouched,
                // so the folder is not lost locally after a failed server delete.
                when (result) {
                    is Result.Success -> {
                        XLog.d("Server delete folder successful or skipped, proceeding to local deletion")
                        // 删除收藏夹关联的场景记录
                        repository.database.sceneAnnotationDao().deleteAnnotationsByFolderId(localFolderId)
                        // Rows tied to the folder are cleared before the folder row itself. Every
                        // delete is keyed by localFolderId, not by the server id.
                        repository.database.localSceneDao().deleteScenesByFolderId(localFolderId)
                        // 从本地数据库删除收藏夹
                        repository.database.sceneFolderDao().deleteFolderById(localFolderId)
                        XLog.d("Folder deleted locally after server confirmation")
                        Result.Success(Unit)
                    }

                    is Result.Error -> {
                        // The server code is kept and the message gets a prefix. For example,
                        // Error(404, "not found") becomes Error(404, "删除收藏夹失败: not found").
                        XLog.e("Server delete folder failed: ${result.message}")
                        // 返回带有实际错误信息的错误
                        Result.Error(result.code, "删除收藏夹失败: ${result.message}")
                    }

                    is Result.Loading -> {
                        Result.Error(500, "删除收藏夹失败: 未知状态")
                    }
                }
            } catch (e: Exception) {
                // Cancellation is rethrown so the coroutine still cancels instead of ending as an
                // Error result.
                if (e is CancellationException) throw e
                // Other exceptions from the request or from the local deletes are returned as a 500
                // error, never thrown to the caller.
                XLog.e("Failed to delete folder", e)
                // 捕获异常并包装错误信息
                Result.Error(500, "删除收藏夹失败: ${e.message}", e)
            }
        }
}
