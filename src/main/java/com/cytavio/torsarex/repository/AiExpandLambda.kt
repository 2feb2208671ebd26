/*
 * Sends one expand request, built from the stored scene and keywords, through the repository's AI
 * service and returns the raw Retrofit response unchanged.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.AiExpandItem
import com.cytavio.torsarex.network.dto.AiExpandRequest
import com.cytavio.torsarex.network.dto.ApiResponse
import retrofit2.Response

internal class AiExpandLambda(private val repository: AiRepository, private val scene: String, private val keywords: String)  {
    suspend fun invoke(): Response<ApiResponse<List<AiExpandItem>>> = repository.aiApiService.expand(AiExpandRequest(scene, keywords))
}
