/*
 * Wraps the game review endpoints as cold flows. Each flow emits Loading, then exactly one Result.
 * That Result is either the API response passed through the shared check, or a network error built
 * from whatever the call threw. Nothing runs until a flow is collected, and each collection calls
 * the API again.
 */
package com.cytavio.torsarex.repository

import android.content.Context
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.GameApiService
import com.cytavio.torsarex.network.dto.ReviewHistoryResponse
import com.cytavio.torsarex.network.dto.ReviewLevelResponse
import com.cytavio.torsarex.network.dto.ReviewSummaryResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 游戏 API Repository
 */
class GameRepository(
    context: Context
) {
    
    /**
     * Resolved once per repository instance from the shared client's service set for the given
     * context.
     */
    val gameApi: GameApiService = NetworkClient.getApiServices(context).gameApi

    /** 待复习关卡 */
    fun getPendingReviews(): Flow<Result<List<ReviewLevelResponse>?>> = flow {
        emit(Result.Loading)
        // Catching Throwable means any failure of the call becomes the emitted result instead of
        // ending the flow with an exception.
        val result: Result<List<ReviewLevelResponse>?> = try {
            val response = gameApi.getPendingReviews()
            NetworkClient.checkApiResponse(response)
        } catch (t: Throwable) {
            NetworkClient.toNetworkError(t)
        }
        emit(result)
    }

    /**
     * 获取复习摘要流
     */
    fun getReviewSummary(): Flow<Result<ReviewSummaryResponse?>> = flow {
        emit(Result.Loading)

        // Unlike the shop flows, failures here are converted without being logged.
        val result: Result<ReviewSummaryResponse?> = try {
            val response = gameApi.getReviewSummary()
            NetworkClient.checkApiResponse(response)
        } catch (e: Throwable) {
            NetworkClient.toNetworkError(e)
        }
        emit(result)
    }

    /** 关卡的复习历史，最多 limit 条 */
    fun getReviewHistory(levelId: Long, limit: Int): Flow<Result<List<ReviewHistoryResponse>?>> = flow {
        emit(Result.Loading)
        val result: Result<List<ReviewHistoryResponse>?> = try {
            // levelId and limit go to the API unchanged; no range check on limit happens here.
            val response = gameApi.getReviewHistory(levelId, limit)
            NetworkClient.checkApiResponse(response)
        } catch (e: Throwable) {
            NetworkClient.toNetworkError(e)
        }
        emit(result)
    }
}
