package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class SceneIdCollector(private val activity: WordMemoryTestActivity) : FlowCollector<Long> {
    override suspend fun emit(value: Long) {
        // Keeps the latest emitted id; each emission overwrites the previous one.
        activity.serverSceneId = value
    }
}
