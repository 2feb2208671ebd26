package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.LoginResponse
import retrofit2.Response

class LoginSuspendLambda(
    private val authRepository: AuthRepository,
    private val phone: String,
    private val request: suspend () -> Response<ApiResponse<LoginResponse>>
) {
    suspend operator fun invoke(): Result<LoginResponse> {
        return try {
            val result = NetworkClient.safeCall { request() }
            // Only a successful HTTP call has its body checked. Error and Loading results pass
            // through unchanged.
            val checkedResult = when (result) {
                is Result.Success -> {
                    val checked = NetworkClient.checkApiResponse(result.data)
                    checked
                }

                is Result.Error -> {
                    result
                }

                is Result.Loading -> {
                    result
                }
            }
            // handleLoginResult receives every outcome, failures included.
            authRepository.handleLoginResult(checkedResult, phone)
        } catch (e: Exception) {
            XLog.e("认证失败，手机号: $phone", e)
            NetworkClient.toNetworkError(e)
        }
    }
}
