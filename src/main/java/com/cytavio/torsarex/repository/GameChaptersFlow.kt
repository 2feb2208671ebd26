package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import kotlinx.coroutines.flow.FlowCollector

/**
 * 获取游戏章节flow
 */
class GameChaptersFlow(private val riveRepository: RiveRepository) {
    /**
     * Loading always comes first; the chapter list arrives as a checked response, or any throw
     * becomes a network error.
     */
    suspend operator fun FlowCollector<Result<*>>.invoke() {
        emit(Result.Loading)
        try {
            val response = riveRepository.gameApi.getGameChapters()
            emit(NetworkClient.checkApiResponse(response))
        } catch (e: Throwable) {
            emit(NetworkClient.toNetworkError(e))
        }
    }
}
