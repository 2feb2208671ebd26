package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.ImageWritingSampleRequest
import com.cytavio.torsarex.network.dto.ImageWritingSampleResponse
import retrofit2.Response

/**
 * 生成写字样本
 * @param request 生成请求
 * @return 生成响应
 */
suspend fun ImageWritingRepository.generateImageWritingSample(request: ImageWritingSampleRequest): Response<ApiResponse<ImageWritingSampleResponse>> = apiService.generateSample(request)
