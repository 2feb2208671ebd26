package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.repository.LastVisitedPageFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.s0_2

/**
 * 在 [s0_2.b] 调度器上收集 [LastVisitedPageFlow] 构建的仓库流，
 * 并交给 [GamePageReloadCollector] 处理。
 *
 * @param viewModel [GameViewModel] 实例，提供 repository。
 */
class OfflineDialogClickListener(private val viewModel: GameViewModel) {
    suspend operator fun invoke() {
                                // flowOn moves only the flow body onto s0_2.b;
                                // GamePageReloadCollector still runs in the caller's coroutine
                                // context.
                                flow(LastVisitedPageFlow(viewModel.repository)).flowOn(s0_2.b)
                                    .collect(GamePageReloadCollector(viewModel))
                            }
}
