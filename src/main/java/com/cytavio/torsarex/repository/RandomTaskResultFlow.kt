package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.GameApiService
import kotlinx.coroutines.flow.FlowCollector

/**
 * 语义化结果流：先发出加载状态，再发出随机任务结果，失败时发出网络错误。
 */
class RandomTaskResultFlow(
    private val gameApi: GameApiService,
    private val recordId: Long
) {
    /**
     * Emits Loading first, then either the checked result for recordId or a network error if
     * anything in the block throws.
     */
    suspend operator fun invoke(collector: FlowCollector<Result<*>>) {
        collector.emit(Result.Loading)
        runCatching {
            val response = gameApi.getRandomTaskResult(recordId)
            collector.emit(NetworkClient.checkApiResponse(response))
        }.getOrElse { throwable -> collector.emit(NetworkClient.toNetworkError(throwable)) }
    }
}
