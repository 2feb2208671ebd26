/*
 * Holds a server folder ID and, when invoked, deletes that folder through the repository's
 * folderApi. The raw Retrofit response is returned unchecked.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import retrofit2.Response

/**
 * 按服务端 ID 删除文件夹的请求。
 */
class DeleteFolderFunction(
    private val folderRepository: FolderRepository,
    private val serverFolderId: Long
) {
    suspend operator fun invoke(): Response<ApiResponse<Unit>> {
        return folderRepository.folderApi.deleteFolder(serverFolderId)
    }
}
