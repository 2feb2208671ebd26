/*
 * Marks an image writing practice complete by sending the stored writing ID and request through
 * the repository's apiService and returning the raw Retrofit response.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.CompleteImageWritingPracticeRequest
import com.cytavio.torsarex.network.dto.ImageWritingPracticeResult
import retrofit2.Response

/**
 * 完成写作练习调用
 *
 * @property repository 仓库实例
 * @property writingId 写作ID
 * @property request 完成请求
 */
internal class CompleteWritingPracticeCall(
    private val repository: ImageWritingRepository,
    private val writingId: String,
    private val request: CompleteImageWritingPracticeRequest
) {
    /**
     * 执行完成写作练习调用
     *
     * @return 完成结果
     */
    suspend operator fun invoke(): Response<ApiResponse<ImageWritingPracticeResult>> {
        // The response is returned as is, so the caller must check its status code and body.
        return repository.apiService.completePractice(writingId, request)
    }
}
