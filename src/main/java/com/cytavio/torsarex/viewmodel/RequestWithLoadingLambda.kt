/*
 * Emits Loading, then the request's result, to one collector.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.flow.FlowCollector

private suspend fun requestWithLoading(
    request: suspend () -> Result<Unit>,
    state: FlowCollector<Result<Unit>>
) {
    // If request throws, only Loading is emitted.
    state.emit(Result.Loading); state.emit(request())
}
