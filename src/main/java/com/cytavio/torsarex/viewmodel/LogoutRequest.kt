/*
 * Sends the logout call through the view model's auth API and returns the raw Retrofit response.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.ApiResponse
import retrofit2.Response

/**
 * 登出请求 Lambda
 */
class LogoutRequest(
    private val viewModel: ProfileViewModel
) {
    suspend operator fun invoke(): Response<ApiResponse<Boolean>> =
        viewModel.networkConfig.authApi.logout()
}
