package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.GameApiService
import kotlinx.coroutines.flow.FlowCollector

/**
 * 语义化结果流：先发出加载状态，再发出最近访问页面的结果，失败时发出网络错误。
 */
class LastVisitedPageFlow(private val gameApi: GameApiService) {
    /**
     * Loading is always emitted before the request starts. Any throw inside the block ends in
     * exactly one network error emission.
     */
    suspend operator fun invoke(collector: FlowCollector<Result<*>>) {
        collector.emit(Result.Loading)
        runCatching {
            val response = gameApi.getLastVisitedPage()
            collector.emit(NetworkClient.checkApiResponse(response))
        }.getOrElse { throwable -> collector.emit(NetworkClient.toNetworkError(throwable)) }
    }
}
