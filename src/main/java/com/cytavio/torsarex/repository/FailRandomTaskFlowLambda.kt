package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import kotlinx.coroutines.flow.FlowCollector

/** 标记随机答题任务失败 */
class FailRandomTaskFlowLambda(private val rive: RiveRepository, private val recordId: Long) {
    suspend operator fun invoke(collector: FlowCollector<Result<*>>) {
        // Loading is always emitted first, followed by exactly one outcome, either checked data or
        // an error.
        collector.emit(Result.Loading)
        try {
            val response = rive.gameApi.failRandomTask(recordId)
            collector.emit(NetworkClient.checkApiResponse(response))
        } catch (e: Throwable) {
            // Any Throwable ends as an emitted error instead of propagating.
            collector.emit(NetworkClient.toNetworkError(e))
        }
    }
}
