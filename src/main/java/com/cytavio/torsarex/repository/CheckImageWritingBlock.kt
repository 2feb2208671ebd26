/*
 * Sends a writing check request through the repository's API service and hands back the raw
 * Retrofit Response, leaving status and body handling to the caller.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.ImageWritingCheck
import com.cytavio.torsarex.network.dto.ImageWritingCheckRequest
import retrofit2.Response

/**
 * 提交写作内容进行校验
 */
class CheckImageWritingBlock(
    private val imageWritingRepository: ImageWritingRepository,
    private val request: ImageWritingCheckRequest
) {
    suspend operator fun invoke(): Response<ApiResponse<ImageWritingCheck>> {
        return imageWritingRepository.apiService.check(request)
    }
}
