/*
 * Forwards each emitted level value to the activity so that it can update its wave display.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class WaveLevelCollector(private val activity: SentencesMemoryActivity) : FlowCollector<Float> {
    override suspend fun emit(value: Float) {
        activity.updateWaveFromLevel(value)
    }

}
