/*
 * Launches the activity's summary screen with each emitted summary, so every emission starts one
 * launch.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.AiSummaryData
import kotlinx.coroutines.flow.FlowCollector

internal class SummaryCollector(
    private val activity: VoiceChatActivity
) : FlowCollector<AiSummaryData> {

    override suspend fun emit(value: AiSummaryData) {
        activity.launchSummaryScreen(value)
    }
}
