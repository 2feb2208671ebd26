package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.api.AuthApiService
import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.LoginRequest
import com.cytavio.torsarex.network.dto.LoginResponse
import retrofit2.Response

internal class LoginCall(
    private val authApiService: AuthApiService,
    private val phone: String,
    private val password: String
) {
    /**
     * Each call sends a new login with the phone and password fixed at construction. The response
     * is returned unmapped.
     */
    suspend operator fun invoke(): Response<ApiResponse<LoginResponse>> =
        authApiService.login(LoginRequest(phone, password))
}
