package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.EmailVerificationConfirmRequest
import retrofit2.Response

/**
 * Email and code go in one request; the raw response, including failures, is returned unchecked.
 */
class ConfirmEmailVerificationFunction(
    private val emailRepository: EmailRepository,
    private val email: String,
    private val code: String
) {
    suspend operator fun invoke(): Response<ApiResponse<Unit>> {
        return emailRepository.userApiService.confirmEmailVerification(
            EmailVerificationConfirmRequest(email = email, code = code)
        )
    }
}
