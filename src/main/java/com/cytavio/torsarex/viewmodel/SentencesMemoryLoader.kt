package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/**
 * Collects the repository flow for the chapter and level on the IO dispatcher into the view model.
 */
class SentencesMemoryLoader(
    private val viewModel: SentencesMemoryViewModel,
    private val chapterId: Long,
    private val levelId: Long,
) {
    suspend operator fun invoke() {
        // flowOn moves only the upstream lambda onto IO, while the collector still runs in the
        // caller's context.
        viewModel.gameRepository.triggerRandomTask(chapterId, levelId)
            .flowOn(Dispatchers.IO)
            .collect(RandomTaskTriggerCollector(viewModel))
    }
}
