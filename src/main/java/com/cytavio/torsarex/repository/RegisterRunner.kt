package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.LoginResponse
import com.cytavio.torsarex.network.dto.RegisterRequest
import retrofit2.Response

class RegisterRunner(
    private val repository: AuthRepository,
    private val phone: String,
    private val password: String,
) {
    /**
     * No safeCall or error mapping here: exceptions reach the caller and the raw Retrofit response
     * is returned.
     */
    suspend fun run(): Response<ApiResponse<LoginResponse>> {
        val loginRequest = RegisterRequest(phone = phone, password = password)
        return repository.authApiService.register(loginRequest)
    }
}
