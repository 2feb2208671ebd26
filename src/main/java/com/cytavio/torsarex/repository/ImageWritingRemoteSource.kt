/*
 * Wraps calls to the image-writing API and turns their Retrofit responses into Result values. The
 * API service is built once and shared through NetworkClient, so every instance reuses it.
 * callForData hands back the response payload, while callForUnit only reports success or failure.
 */
package com.cytavio.torsarex.repository

import android.content.Context
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.ImageWritingApiService
import com.cytavio.torsarex.network.dto.ApiResponse
import retrofit2.Response

class ImageWritingRemoteSource(context: Context) {
    
    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating and storing a service.
     */
    val apiService: ImageWritingApiService = NetworkClient.imageWritingApi ?: synchronized(NetworkClient) { NetworkClient.imageWritingApi ?: NetworkClient.getRetrofit(context).create(ImageWritingApiService::class.java).also { NetworkClient.imageWritingApi = it } }

    suspend fun <T> callForData(call: suspend () -> Response<ApiResponse<T>>): Result<T> {
        // A Success with null data becomes Error(500), so callers never get a Success holding
        // null; Error and Loading pass through unchanged.
        return when (val result = NetworkClient.checkApiResponse(call())) {
            is Result.Success -> result.data?.let { Result.Success(it) } ?: Result.Error(500, "服务端未返回数据")
            is Result.Error -> result
            is Result.Loading -> Result.Loading
        }
    }

    suspend fun callForUnit(call: suspend () -> Response<ApiResponse<Unit>>): Result<Unit> {
        // Uses the delete-specific check and drops any payload, returning Unit on success.
        return when (val result = NetworkClient.checkDeleteApiResponse(call())) {
            is Result.Success -> Result.Success(Unit)
            is Result.Error -> result
            is Result.Loading -> Result.Loading
        }
    }
}
