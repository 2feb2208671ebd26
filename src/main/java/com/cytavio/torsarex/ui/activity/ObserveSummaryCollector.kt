/*
 * Calls the activity's summary screen launcher with each emitted summary, so each emission
 * triggers one launch call.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.AiSummaryData
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveSummaryCollector(
    private val activity: TextChatActivity,
) : FlowCollector<AiSummaryData> {
    override suspend fun emit(value: AiSummaryData) {
        activity.launchSummaryScreen(value)
    }
}
