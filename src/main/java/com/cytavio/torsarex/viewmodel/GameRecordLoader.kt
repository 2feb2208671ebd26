/*
 * Collects one record's random-task result flow, with upstream work on the IO dispatcher.
 */
package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/**
 * 加载游戏记录
 */
internal suspend fun loadGameRecord(viewModel: SentencesMemoryViewModel, recordId: Long) {
    // flowOn moves only the upstream emissions to IO, while the collector runs in the caller's
    // context.
    viewModel.gameRepository.getRandomTaskResult(recordId)
        .flowOn(Dispatchers.IO)
        .collect(RandomTaskRejectCollector.INSTANCE)
}
