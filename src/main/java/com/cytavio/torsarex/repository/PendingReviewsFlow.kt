package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import kotlinx.coroutines.flow.flow

fun GameRepository.pendingReviews() = flow {
    // Collectors always get Loading before the result or the error.
    emit(Result.Loading)
    try {
        val response = gameApi.getPendingReviews()
        emit(NetworkClient.checkApiResponse(response))
    } catch (t: Throwable) {
        emit(NetworkClient.toNetworkError(t))
    }
}
