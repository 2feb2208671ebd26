package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.PunchcardStatusResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 打卡状态 Flow。
 */
class PunchcardStatusFlowLambda(private val repository: UserRepository)  { operator fun invoke(): Flow<Result<PunchcardStatusResponse?>> {
    // Cold flow: each collector starts a new request and sees Loading, then one Success or Error.
    val rawFlow = flow {
        emit(Result.Loading)
        try {
            val response = repository.userApi.getPunchcardStatus()
            emit(NetworkClient.checkApiResponse(response))
        } catch (e: Throwable) {
            // 请求或发送失败时，把异常映射成 Error 发出
            emit(NetworkClient.toNetworkError(e))
        }
    }

    return rawFlow
}
 }
