package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.api.UserApiService
import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.EmailVerificationRequest
import retrofit2.Response

/**
 * 发送邮箱验证码
 *
 * @param email 邮箱地址
 * @return Response<ApiResponse<Unit>>
 */
suspend fun UserProfileStore.sendEmailVerificationLambda(
    email: String
): Response<ApiResponse<Unit>> {
    // The raw Retrofit response is returned unchecked, so the caller must inspect the HTTP status
    // and the body.
    val request = EmailVerificationRequest(email = email)
    val apiService: UserApiService = userApiService
    return apiService.sendEmailVerification(request = request)
}
