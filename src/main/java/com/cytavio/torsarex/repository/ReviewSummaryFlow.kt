package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import kotlinx.coroutines.flow.FlowCollector

/**
 * 获取复习摘要流
 *
 * @property repository 仓库实例
 */
internal class ReviewSummaryFlow(
    private val repository: GameRepository
) {
    /**
     * 执行获取复习摘要的流程
     *
     * @param collector 结果收集器
     */
    suspend operator fun invoke(collector: FlowCollector<Result>) {
        // Loading is always emitted first, before any network result or error.
        collector.emit(Result.Loading)

        try {
            val response = repository.gameApi.getReviewSummary()
            collector.emit(NetworkClient.checkApiResponse(response))
        } catch (e: Throwable) {
            // Every failure, including one from checkApiResponse, becomes an emitted error result,
            // so the flow ends normally.
            collector.emit(NetworkClient.toNetworkError(e))
        }
    }
}
