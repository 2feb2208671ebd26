/*
 * Updates the activity's typing indicator and hint button from each emitted Boolean.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class TypingIndicatorCollector(
    private val activity: VoiceChatActivity
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // An emitted false still shows the indicator while the activity's voice flow is
        // processing.
        activity.setTypingIndicator(value || activity.isVoiceFlowProcessing)
        activity.updateHintButtonState()
    }
}
