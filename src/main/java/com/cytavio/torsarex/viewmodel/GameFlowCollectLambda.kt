package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.repository.GameChaptersFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

context(model: GameViewModel)
fun GameFlowCollectLambda(): suspend CoroutineScope.() -> Unit {
    // flowOn moves only the repository producer to IO; GameFlowCollector still runs on the
    // caller's dispatcher.
    return {
        // Produce the repository flow on the IO dispatcher and hand each value to the view model's collector
        flow(GameChaptersFlow(model.repository)).flowOn(Dispatchers.IO)
            .collect(GameFlowCollector(model, 0))
    }
}
