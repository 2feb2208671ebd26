package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.LoginResponse
import retrofit2.Response

class ApiCallLambda(
    private val request: suspend () -> Response<ApiResponse<LoginResponse>>
) {
    /**
     * Runs the wrapped request on every call and returns the raw Response unchecked.
     */
    suspend operator fun invoke(): Response<ApiResponse<LoginResponse>> {
        return request()
    }
}
