/*
 * Calls repository.apiService.getGuides with the stored request and returns the raw Retrofit
 * response unchanged, without checking its status or body.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.ImageWritingGuideRequest
import com.cytavio.torsarex.network.dto.ImageWritingGuideResponse
import retrofit2.Response

class FetchImageWritingGuidesLambda(
    private val repository: ImageWritingRepository,
    private val request: ImageWritingGuideRequest
) {
    suspend operator fun invoke(): Response<ApiResponse<ImageWritingGuideResponse>> =
        repository.apiService.getGuides(request)
}
