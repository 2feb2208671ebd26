/*
 * Passes every scene flow value to a MultiFlowCollector; its Nothing return type means it never
 * returns normally.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.ui.adapter.MultiFlowCollector

/**
 * 持续收集场景仓库的数据流，交由 [MultiFlowCollector] 处理。
 */
internal suspend fun WordMemoryTestViewModel.observeScene(): Nothing {
    sceneRepository.sceneFlow.collect(MultiFlowCollector(8, this))
}
