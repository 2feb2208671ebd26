package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.RandomTaskTriggerRequest
import com.cytavio.torsarex.network.dto.RandomTaskTriggerResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class TriggerRandomTaskLambda(
    private val chapterId: Long,
    private val levelId: Long,
    private val repo: RiveRepository
) {


    /**
     * Each collection sends a new request. It emits Loading, then either the checked response or
     * the caught error as a flow value.
     */
    operator fun invoke(): Flow<Result<RandomTaskTriggerResponse>> = flow {
        emit(Result.Loading)
        try {
            val response = repo.gameApi.triggerRandomTask(
                RandomTaskTriggerRequest(chapterId, levelId)
            )
            val result = NetworkClient.checkApiResponse(response)
            emit(result)
        } catch (e: Throwable) {
            emit(NetworkClient.toNetworkError(e))
        }
    }
}
