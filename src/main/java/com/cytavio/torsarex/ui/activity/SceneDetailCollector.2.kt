package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.SceneDetailResponse
import kotlinx.coroutines.flow.FlowCollector

internal class SceneDetailCollector(private val activity: WordMemoryTestActivity) : FlowCollector<SceneDetailResponse?> {
    override suspend fun emit(value: SceneDetailResponse?) {
        // Null emissions are skipped, so the scene image is only set from real data.
        if (value != null) {
            activity.setupSceneImage(value)
        }
    }
}
