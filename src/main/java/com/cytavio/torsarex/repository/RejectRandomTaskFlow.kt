package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.GameApiService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 拒绝随机任务流
 *
 * 封装"拒绝随机任务"业务，根据recordId拒绝任务
 *
 * @param recordId 记录ID
 */
class RejectRandomTaskFlow(
    private val gameApi: GameApiService,
    private val recordId: Long
) {
    fun execute(): Flow<Result<Any?>> = flow {
        // Each collect emits Loading, then repeats the request.
        emit(Result.Loading)

        try {
            val response = gameApi.rejectRandomTask(recordId)
            emit(NetworkClient.checkApiResponse(response))
        } catch (e: Throwable) {
            // Failures, including from checkApiResponse, are emitted as an error value, not
            // thrown.
            emit(NetworkClient.toNetworkError(e))
        }
    }
}
