package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class SentencesMemoryRecordFlowLambda(
    private val viewModel: SentencesMemoryViewModel,
    private val recordId: Long,
) {
    suspend fun invoke(scope: CoroutineScope, ) {
        // Builds the accept flow for recordId on the IO dispatcher. Collecting below suspends until
        // that flow ends.
        val flow = viewModel.gameRepository.acceptRandomTask(recordId).flowOn(Dispatchers.IO)
        flow.collect(RandomTaskAcceptCollector(viewModel))
    }
}
