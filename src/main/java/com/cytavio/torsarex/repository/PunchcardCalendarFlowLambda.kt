package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import kotlinx.coroutines.flow.FlowCollector

class PunchcardCalendarFlowLambda(
    private val userRepository: UserRepository,
    private val year: Int,
    private val month: Int
) {
    suspend operator fun invoke(collector: FlowCollector<Result<*>>) {
        // Collectors always get Loading first, then exactly one result: the checked response or an
        // error.
        collector.emit(Result.Loading)
        try {
            val response = userRepository.userApi.getPunchcardCalendar(year, month)
            collector.emit(NetworkClient.checkApiResponse(response))
        } catch (e: Throwable) {
            collector.emit(NetworkClient.toNetworkError(e))
        }
    }
}
