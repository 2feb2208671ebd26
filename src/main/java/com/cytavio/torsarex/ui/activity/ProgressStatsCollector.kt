/*
 * Stores each emitted progress snapshot on the activity, then refreshes the progress display with
 * that same value.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.viewmodel.ProgressStats
import kotlinx.coroutines.flow.FlowCollector

internal class ProgressStatsCollector(private val activity: WordMemoryTestActivity) : FlowCollector<ProgressStats> {
    override suspend fun emit(value: ProgressStats) {
        activity.progressStats = value
        activity.updateProgressUI(value)
    }
}
