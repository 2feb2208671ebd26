package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun RiveRepository.gamePageFlow(
    collector: FlowCollector<Result<Any?>>,
    chapterId: Int,
    sequence: Int
) {
    // Loading always comes first, then exactly one result; any Throwable from the request is
    // emitted as an error.
    collector.emit(Result.Loading)
    try {
        val networkResponse = gameApi.getGamePage(chapterId, sequence)
        collector.emit(NetworkClient.checkApiResponse(networkResponse))
    } catch (e: Throwable) {
        collector.emit(NetworkClient.toNetworkError(e))
    }
}
