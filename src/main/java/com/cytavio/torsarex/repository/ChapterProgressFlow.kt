package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import kotlinx.coroutines.flow.FlowCollector

class ChapterProgressFlow(
    private val repository: RiveRepository,
    private val chapterId: Long
) {
    suspend fun emitTo(collector: FlowCollector<Result<ChapterProgressPageResponse>>) {
        // Loading always goes out before the request starts, so a collector sees a state even if
        // the call hangs or fails.
        collector.emit(Result.Loading)
        try {
            val response = repository.gameApi.getChapterProgressPage(chapterId)
            val result = NetworkClient.checkApiResponse(response)
            when (result) {
                is Result.Success -> {
                    collector.emit(result)
                }
                is Result.Error -> {
                    collector.emit(result)
                }
                Result.Loading -> {
                    collector.emit(result)
                }
            }
        } catch (e: Throwable) {
            // Any Throwable in the try becomes one emitted network error instead of ending the
            // flow.
            collector.emit(NetworkClient.toNetworkError(e))
        }
    }
}
