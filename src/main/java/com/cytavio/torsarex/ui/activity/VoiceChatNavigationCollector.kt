/*
 * Opens voice chat for each emitted pair, passing its first and second strings to
 * navigateToVoiceChat in that order.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class VoiceChatNavigationCollector(
    private val activity: SceneDetailActivity
) : FlowCollector<Pair<String, String>> {
    override suspend fun emit(value: Pair<String, String>) {
        activity.navigateToVoiceChat(value.first, value.second)
    }
}
