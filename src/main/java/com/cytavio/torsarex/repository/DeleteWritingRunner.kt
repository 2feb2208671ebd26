/*
 * Deletes one image writing by id and returns the raw Retrofit response unchecked; exceptions
 * reach the caller.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import retrofit2.Response

/**
 * 删除图片书写结果
 */
class DeleteWritingRunner(
    private val repository: ImageWritingRepository,
    private val writingId: String,
) {
    suspend fun run(): Response<ApiResponse<Unit>> {
        return repository.apiService.delete(writingId)
    }
}
