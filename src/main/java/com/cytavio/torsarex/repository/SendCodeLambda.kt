/*
 * Runs a supplied suspend request and reduces its Retrofit response to Result<Unit>. Thrown
 * exceptions are converted by NetworkClient.toNetworkError.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.ApiResponse
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

class SendCodeLambda(
    private val request: suspend () -> Response<ApiResponse<Unit>>
) {
    suspend operator fun invoke(scope: CoroutineScope): Result<Unit> {
        return try {
            val response = request()
            val body = response.body()
            // Success needs all three checks. For example, HTTP 200 whose body has isSuccess false
            // becomes an Error.
            if (response.isSuccessful && body != null && body.isSuccess) {
                Result.Success(Unit)
            } else {
                // The body's status and message win. The HTTP code and message are used only where
                // the body or that field is null.
                val code = body?.status ?: response.code()
                val msg = body?.message ?: response.message()
                Result.Error(code, msg)
            }
        } catch (e: Exception) {
            NetworkClient.toNetworkError(e)
        }
    }
}
