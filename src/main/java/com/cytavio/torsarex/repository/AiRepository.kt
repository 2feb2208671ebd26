/*
 * Converts Retrofit responses that carry an ApiResponse list into the app's Result type. HTTP
 * failures, empty bodies and backend-reported failures all become Result.Error. toResult does the
 * status branching and uses extractErrorMessage to pull a message out of the raw error-body JSON.
 */
package com.cytavio.torsarex.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cytavio.torsarex.network.api.AiApiService
import com.cytavio.torsarex.network.dto.ApiResponse
import retrofit2.Response

/**
 * AI Repository。
 *
 * 职责：
 * - 统一处理后端 ApiResponse、HTTP 错误码映射和空响应兜底。
 */
internal class AiRepository(
    internal val aiApiService: AiApiService
) {

    private val gson = Gson()

    fun <T> toResult(response: Response<ApiResponse<List<T>>>): com.cytavio.torsarex.model.Result<List<T>> {
        if (!response.isSuccessful) {
            // Reading the error body consumes it, and a missing body becomes an empty string.
            val errorBody = response.errorBody()?.string().orEmpty()
            return when (response.code()) {
                // For 429 and 502 only the parsed message is returned, and it may be blank. Other
                // codes fall back to the HTTP reason and then to a default text.
                429 -> com.cytavio.torsarex.model.Result.Error(
                    429,
                    errorBody.extractErrorMessage()
                )
                502 -> com.cytavio.torsarex.model.Result.Error(
                    response.code(),
                    errorBody.extractErrorMessage()
                )
                else -> com.cytavio.torsarex.model.Result.Error(
                    response.code(),
                    errorBody.extractErrorMessage().ifBlank { response.message() }.ifBlank { "请求失败" }
                )
            }
        }

        val apiResponse = response.body() ?: return com.cytavio.torsarex.model.Result.Error(response.code(), "响应体为空")
        return if (apiResponse.isSuccess) {
            // A successful envelope with null data becomes an empty list, not an error.
            com.cytavio.torsarex.model.Result.Success(apiResponse.data ?: emptyList())
        } else {
            com.cytavio.torsarex.model.Result.Error(apiResponse.status, apiResponse.message)
        }
    }

    private fun String.extractErrorMessage(): String {
        if (isBlank()) return ""
        // A parse failure, or JSON with no message, yields an empty string so that callers can
        // apply their fallbacks.
        return try {
            gson.fromJson<ApiResponse<Any>>(this, object : TypeToken<ApiResponse<Any>>() {}.type)?.message.orEmpty()
        } catch (e: Throwable) {
            ""
        }
    }
}
