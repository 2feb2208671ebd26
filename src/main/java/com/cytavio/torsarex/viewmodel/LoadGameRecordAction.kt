/*
 * Runs the repository's failRandomTask flow for one record id and hands each value to a shared
 * collector.
 */
package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

class LoadGameRecordAction(
    private val viewModel: TextChatViewModel,
    private val recordId: Long
) {
    suspend operator fun invoke() {
        val gameRepository = viewModel.gameRepository
        // flowOn moves only the upstream work to the IO dispatcher, so the collector still runs in
        // the caller's context.
        gameRepository.failRandomTask(recordId)
            .flowOn(Dispatchers.IO)
            .collect(RandomTaskFailCollector.INSTANCE)
    }
}
