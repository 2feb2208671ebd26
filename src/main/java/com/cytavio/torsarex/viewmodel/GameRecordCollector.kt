package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/**
 * 游戏记录收集器 Lambda
 */
class GameRecordCollector(
    private val viewModel: VoiceChatViewModel,
    private val recordId: Long
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The repository's record flow is built here and produced on the IO dispatcher
        // flowOn moves only the upstream record producer to IO, and collection stays on the
        // caller's dispatcher.
        val records = viewModel.gameRepository.getRandomTaskResult(recordId).flowOn(Dispatchers.IO)
        // Each emitted record goes to VoiceChatRandomTaskCollector, and collect suspends until the
        // flow completes.
        records.collect(VoiceChatRandomTaskCollector(viewModel))
    }
}
