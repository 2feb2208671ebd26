/*
 * Wraps a suspending request so that observers of the shared flow see Loading first and then the
 * request's own result.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.flow.MutableSharedFlow

internal class RequestStateLambda(
    private val state: MutableSharedFlow<Result<Unit>>,
    private val request: suspend () -> Result<Unit>
) {
    suspend operator fun invoke(): Unit {
        state.emit(Result.Loading)
        val result: Result<Unit> = request()
        state.emit(result)
    }
}
