package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.GameApiService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class ReviewHistoryFlow(
    private val gameApi: GameApiService,
    private val levelId: Long,
    private val limit: Int
) {
    operator fun invoke(): Flow<com.cytavio.torsarex.model.Result<List<ReviewHistoryDto>>> = flow {
        // Loading is always emitted first, before the request is made.
        emit(com.cytavio.torsarex.model.Result.Loading)
        try {
            val response = gameApi.getReviewHistory(levelId, limit)
            emit(NetworkClient.checkApiResponse(response))
        } catch (e: Throwable) {
            emit(NetworkClient.toNetworkError(e))
        }
    }
}
