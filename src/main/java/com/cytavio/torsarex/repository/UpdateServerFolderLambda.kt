/*
 * Sends the stored update request for one server folder id to the folder API and returns the raw
 * Retrofit response unchanged, touching no local data.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.UpdateFolderRequest
import com.cytavio.torsarex.network.dto.UpdateFolderResponse
import retrofit2.Response

/** 更新服务器侧文件夹 */
class UpdateServerFolderLambda(
    private val folder: FolderRepository,
    private val serverFolderId: Long,
    private val request: UpdateFolderRequest
) {
    suspend operator fun invoke(): Response<ApiResponse<UpdateFolderResponse>> {
        return folder.folderApi.updateFolder(serverFolderId, request)
    }
}
