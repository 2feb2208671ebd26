/*
 * Fetches all scene categories through the repository's scene API, passes the response through
 * NetworkClient.checkApiResponse and converts the outcome into a list-typed Result.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.CategoryResponse

class SceneCategoriesFetcher(
    private val repository: FolderRepository
) {
    suspend fun fetch(): Result<List<CategoryResponse>> {
        return try {
            XLog.d("Getting all scene categories from network")

            val response = repository.sceneApi.getCategories()
            XLog.d("Get scene categories response: ${response.code()}")

            val result = NetworkClient.checkApiResponse(response)

            when (result) {
                is Result.Success -> {
                    // A success with null data becomes an empty list, so a success always carries
                    // a list.
                    Result.Success(result.data ?: emptyList())
                }
                is Result.Error -> {
                    // The error is rebuilt with the same code, message and exception to fit the
                    // list-typed return.
                    Result.Error(result.code, result.message, result.exception)
                }
                is Result.Loading -> {
                    Result.Loading
                }
            }
        } catch (e: Exception) {
            XLog.e("Get scene categories failed", e)
            Result.Error(500, "获取场景分类失败: ${e.message}", e)
        }
    }
}
