package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import kotlinx.coroutines.flow.FlowCollector

/**
 * 获取常用表情flow
 */
class CommonExpressionsFlow(private val riveRepository: RiveRepository, private val pageId: Long) {
    /**
     * Loading is emitted first, then exactly one outcome; anything thrown by the request or the
     * check becomes an error result.
     */
    suspend operator fun FlowCollector<Result<*>>.invoke() {
        emit(Result.Loading)
        try {
            val response = riveRepository.gameApi.getCommonExpressions(pageId)
            emit(NetworkClient.checkApiResponse(response))
        } catch (e: Throwable) {
            emit(NetworkClient.toNetworkError(e))
        }
    }
}
