package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.PasswordResetConfirmRequest
import retrofit2.Response

/**
 * Sends email, code and new password in one request and returns the unchecked Retrofit response.
 */
class PasswordResetConfirmLambda(private val repository: AuthRepository, private val email: String, private val code: String, private val newPassword: String)  { suspend fun invoke(): Response<ApiResponse<Unit>> = repository.authApiService.confirmPasswordReset(PasswordResetConfirmRequest(email, code, newPassword)) }
