package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.LoginResponse
import com.cytavio.torsarex.util.KvStore

class RefreshTokenRunner(
    private val repository: AuthRepository,
) {
    /**
     * Any exception, including one from saveLoginInfo, is logged and mapped through toNetworkError
     * instead of being rethrown.
     */
    suspend fun run(): Result<Unit> {
        return try {
            val networkClient = NetworkClient
            val refreshToken = KvStore.getString("refresh_token", "")
            
            // An empty or missing stored token returns 401 before any request, and before the 401
            // branch below, so login info is not cleared here.
            if (refreshToken.isNullOrEmpty()) {
                return Result.Error(401, "Refresh token not found")
            }

            XLog.d("Refreshing token...")

            val result = networkClient.safeCall {
                repository.authApiService.refreshToken(refreshToken)
            }

            // 网络调用失败或 Loading 时直接沿用该结果，交由下方统一处理
            val response = when (result) {
                is Result.Success -> networkClient.checkApiResponse(result.data)
                is Result.Error -> result
                is Result.Loading -> result
            }

            when (response) {
                is Result.Success -> {
                    val phone = KvStore.getString("user_phone", "")
                    val refreshResponse = response.data
                    
                    // A success with null data is reported as a 500 error, and no tokens are
                    // saved.
                    if (refreshResponse == null) {
                        XLog.e("Refresh token response is null")
                        return Result.Error(500, "刷新token失败：返回数据为空")
                    }
                    
                    // 将 RefreshTokenResponse 转换为 LoginResponse
                    val loginResponse = LoginResponse(
                        accessToken = refreshResponse.accessToken,
                        refreshToken = refreshResponse.refreshToken,
                        expiresIn = refreshResponse.expiresIn
                    )
                    
                    // The access token is masked; only expiresIn is logged.
                    XLog.d("🔄 Refresh token response: accessToken=***, expiresIn=${loginResponse.expiresIn}")
                    
                    // The stored phone is passed with the new tokens, or an empty string when none
                    // is stored.
                    repository.saveLoginInfo(loginResponse, phone ?: "")
                    XLog.d("Token refreshed successfully")
                    Result.Success(Unit)
                }
                is Result.Error -> {
                    // Only a 401 clears login info; other errors leave stored tokens in place.
                    if (response.code == 401) {
                        // Refresh token expired, clear login info
                        repository.clearLoginInfo()
                        XLog.w("Refresh token expired, need to login again")
                    }
                    response
                }
                is Result.Loading -> response
            }
        } catch (e: Exception) {
            XLog.e("Failed to refresh token", e)
            NetworkClient.toNetworkError(e)
        }
    }
}
