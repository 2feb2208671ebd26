/*
 * Holds one inspirations request and, when invoked as a suspend call, sends it through the
 * repository's apiService and returns the raw Retrofit response without checking its status or
 * body.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.ImageWritingInspirationRequest
import com.cytavio.torsarex.network.dto.ImageWritingInspirationResponse
import retrofit2.Response

internal class InspirationsRequestCoroutine(
    private val repository: ImageWritingRepository,
    private val request: ImageWritingInspirationRequest,
) {
    suspend operator fun invoke(): Response<ApiResponse<ImageWritingInspirationResponse>> =
        repository.apiService.getInspirations(request)
}
