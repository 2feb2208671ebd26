package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.repository.FailRandomTaskFlowLambda
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.s0_2

/**
 * 在 [s0_2.b] 调度器上收集 [FailRandomTaskFlowLambda] 构建的流，
 * 使用 [RandomTaskRequestFailCollector] 接收结果。
 */
class RecordFlowCollectLambda(
    private val viewModel: VoiceChatViewModel,
    private val recordId: Long
) {
    suspend operator fun invoke() {
                // Only the flow body runs on s0_2.b; the shared
                // RandomTaskRequestFailCollector.instance receives every result.
                flow(FailRandomTaskFlowLambda(viewModel.gameRepository, recordId))
                    .flowOn(s0_2.b).collect(RandomTaskRequestFailCollector.instance)
            }

}
