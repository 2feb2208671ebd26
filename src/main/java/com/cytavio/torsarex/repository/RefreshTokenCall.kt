package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.RefreshTokenRequest
import com.cytavio.torsarex.network.dto.RefreshTokenResponse
import retrofit2.Response

/**
 * 刷新令牌调用
 *
 * @property repository 仓库实例
 * @property refreshToken 刷新令牌
 */
internal class RefreshTokenCall(
    private val repository: AuthRepository,
    private val refreshToken: String
) {
    /**
     * 执行刷新令牌调用
     *
     * @return 刷新结果
     */
    suspend operator fun invoke(): Response<ApiResponse<RefreshTokenResponse>> {
        val request = RefreshTokenRequest(refreshToken)
        // Response is returned without status checks, and any thrown exception reaches the caller
        // uncaught.
        return repository.authApiService.refreshToken(request)
    }
}
