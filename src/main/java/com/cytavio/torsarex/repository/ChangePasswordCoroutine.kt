package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.ChangePasswordRequest
import retrofit2.Response

/**
 * Returns the raw Retrofit response, so callers must check the HTTP status and the body.
 */
suspend fun EmailRepository.changePassword(changePasswordRequest: ChangePasswordRequest): Response<ApiResponse<Boolean>> =
    userApiService.changePassword(changePasswordRequest)
