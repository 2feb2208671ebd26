package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.StartLevelRequest
import com.cytavio.torsarex.network.dto.StartLevelResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class StartLevelFlowLambda(
    private val levelId: Int,
    private val repo: RiveRepository
) {
    /**
     * Emits Loading first, then exactly one value: the checked response or the mapped error.
     */
    operator fun invoke(): Flow<Result<StartLevelResponse>> = flow {
        emit(Result.Loading)
        try {
            val response = repo.gameApi.startLevel(StartLevelRequest(levelId))
            val result = NetworkClient.checkApiResponse(response)
            emit(result)
        } catch (e: Throwable) {
            emit(NetworkClient.toNetworkError(e))
        }
    }
}
