package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.UserProfileResponse
import retrofit2.Response

/** 获取用户资料 */
class FetchUserProfileLambda(private val email: EmailRepository) {
    suspend operator fun invoke(): Response<ApiResponse<UserProfileResponse>> {
        // This returns the raw Retrofit response, so the caller handles HTTP and envelope errors.
        return email.userApiService.getUserProfile()
    }
}
