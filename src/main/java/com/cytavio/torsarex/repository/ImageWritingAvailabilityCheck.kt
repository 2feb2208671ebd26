/*
 * Exposes the image-writing service's create-availability check as a callable and returns the raw
 * Retrofit response, so callers interpret the status and body themselves.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.api.ImageWritingApiService
import com.cytavio.torsarex.network.dto.ApiResponse
import kotlin.Unit
import retrofit2.Response

internal class ImageWritingAvailabilityCheck(
    private val apiService: ImageWritingApiService
) {
    suspend operator fun invoke(): Response<ApiResponse<Unit>> =
        apiService.checkCreateAvailability()
}
