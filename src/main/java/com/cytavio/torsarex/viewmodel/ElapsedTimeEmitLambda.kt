package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.CoroutineScope

context(model: WordMemoryTestViewModel)
/**
 * The returned block emits one AllCompletedState event carrying elapsedTime unchanged.
 */
fun ElapsedTimeEmitLambda(
    elapsedTime: Long,
): suspend CoroutineScope.() -> Unit {
    return {
        model._events.emit(WordMemoryTestEvent.AllCompletedState(elapsedTime))
    }
}
