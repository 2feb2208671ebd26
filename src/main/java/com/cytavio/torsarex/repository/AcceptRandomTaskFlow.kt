package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import kotlinx.coroutines.flow.flow

/**
 * 接受随机任务 Flow 处理器
 */
class AcceptRandomTaskFlow(
    private val repository: RiveRepository,
    private val recordId: Long
) {
    /**
     * Emits Loading first, then the checked response or a network error. Exceptions become emitted
     * results rather than being thrown.
     */
    operator fun invoke() = flow {
        emit(Result.Loading)
        try {
            val response = repository.gameApi.acceptRandomTask(recordId)
            val result = NetworkClient.checkApiResponse(response)
            emit(result)
        } catch (t: Throwable) {
            emit(NetworkClient.toNetworkError(t))
        }
    }
}
