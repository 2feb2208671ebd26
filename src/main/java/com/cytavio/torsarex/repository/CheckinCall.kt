package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.CheckinResultResponse

import retrofit2.Response

/**
 * The raw Retrofit Response is returned, so callers check the HTTP status and body themselves.
 */
class CheckinCall(private val repository: CheckinRepository) {
    suspend operator fun invoke(): Response<ApiResponse<CheckinResultResponse>> =
        repository.checkinApiService.doCheckin()
}
