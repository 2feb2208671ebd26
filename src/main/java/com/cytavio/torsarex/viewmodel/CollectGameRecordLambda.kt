package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/** Collects the game record flow for the given record on the IO dispatcher. */
class CollectGameRecordLambda internal constructor(
    private val viewModel: TextChatViewModel,
    private val recordId: Long,
) {
    suspend operator fun invoke() {
        // flowOn moves only the upstream repository work to IO; collection stays on the caller's
        // dispatcher.
        val records =
            viewModel.gameRepository.getRandomTaskResult(recordId)
                .flowOn(Dispatchers.IO)
        // Suspends until the record flow completes.
        records.collect(TextChatRandomTaskCollector(viewModel))
    }
}
