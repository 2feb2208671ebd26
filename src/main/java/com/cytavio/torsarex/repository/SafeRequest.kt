package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.ApiResponse
import retrofit2.Response

internal suspend fun GameRepository.safeRequest(request: suspend () -> Response<ApiResponse<Unit>>): Result<Unit> {
    return try {
        val response = request()
        val body = response.body()
        // Success needs both an HTTP 2xx and a body whose isSuccess is true, so a null body
        // counts as failure.
        if (response.isSuccessful && body?.isSuccess == true) {
            Result.Success(Unit)
        } else {
            // The body's status and message win over the HTTP code and reason.
            Result.Error(
                code = body?.status ?: response.code(),
                message = body?.message ?: response.message()
            )
        }
    } catch (exception: Exception) {
        NetworkClient.toNetworkError(exception)
    }
}
