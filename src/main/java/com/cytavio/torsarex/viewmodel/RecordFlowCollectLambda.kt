package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/**
 * 在 IO 调度器上收集 RiveRepository.failRandomTask 的流，
 * 使用 [RandomTaskRequestFailCollector] 接收结果。
 */
class RecordFlowCollectLambda(
    private val viewModel: VoiceChatViewModel,
    private val recordId: Long
) {
    suspend operator fun invoke() {
                // Only the flow body runs on IO; the shared
                // RandomTaskFailCollector.INSTANCE receives every result.
                viewModel.gameRepository.failRandomTask(recordId)
                    .flowOn(Dispatchers.IO).collect(RandomTaskFailCollector.INSTANCE)
            }

}
