package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.UserProfileResponse
import retrofit2.Response

/**
 * 获取用户资料用例
 */
class FetchUserProfile(private val emailRepository: EmailRepository) {
    /**
     * 执行获取用户资料操作
     * @return 用户资料
     */
    suspend operator fun invoke(): Response<ApiResponse<UserProfileResponse>> {
        // Returns the raw Retrofit response, so callers must check HTTP status and body
        // themselves.
        return emailRepository.userApiService.getUserProfile()
    }
}
