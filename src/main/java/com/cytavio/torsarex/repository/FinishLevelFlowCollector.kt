package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.GameLevelFinishRequest
import kotlinx.coroutines.flow.FlowCollector

internal class FinishLevelFlowCollector(
    private val repository: RiveRepository,
    private val request: GameLevelFinishRequest,
) {
    suspend operator fun invoke(collector: FlowCollector<Result<*>>) {
        // Loading is always emitted first, then exactly one outcome: the checked response or a
        // network error.
        collector.emit(Result.Loading)
        try {
            val response = repository.gameApi.finishLevel(request)
            collector.emit(NetworkClient.checkApiResponse(response))
        } catch (e: Throwable) {
            collector.emit(NetworkClient.toNetworkError(e))
        }
    }
}
