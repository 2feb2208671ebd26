/*
 * Holds one create request and, when invoked, sends it through the repository's apiService,
 * returning the raw Retrofit response.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.CreateImageWritingRequest
import com.cytavio.torsarex.network.dto.ImageWritingDetail

import retrofit2.Response

/**
 * 创建图片写作记录
 */
class CreateImageWritingCall(
    private val repository: ImageWritingRepository,
    private val request: CreateImageWritingRequest
) {
    /**
     * Each invocation issues a new request.
     */
    suspend operator fun invoke(): Response<ApiResponse<ImageWritingDetail>> =
        repository.apiService.create(request)
}
