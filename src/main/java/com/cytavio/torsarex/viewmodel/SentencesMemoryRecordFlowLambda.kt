package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.repository.GameRecordFlowLambda
import kotlinx.coroutines.CoroutineScope

class SentencesMemoryRecordFlowLambda(
    private val viewModel: SentencesMemoryViewModel,
    private val recordId: Long,
) {
    suspend fun invoke(scope: CoroutineScope, ) {
        // Builds the record flow for recordId with s0_2.b. Collecting below suspends until that
        // flow ends.
        val flow = kotlinx.coroutines.flow.k_2.i(
            kotlinx.coroutines.flow.u_2(GameRecordFlowLambda(viewModel.gameRepository, recordId, null)),
            kotlinx.coroutines.s0_2.b
        )
        flow.collect(RandomTaskAcceptCollector(viewModel))
    }
}
