package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.CheckinStatusResponse
import retrofit2.Response

/**
 * Returns the raw Retrofit response, so callers check HTTP success and the wrapped body.
 */
suspend fun CheckinRepository.fetchCheckinStatus(): Response<ApiResponse<CheckinStatusResponse>> =
    checkinApiService.getCheckinStatus()
