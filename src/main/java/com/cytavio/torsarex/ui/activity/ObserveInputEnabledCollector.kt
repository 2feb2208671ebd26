/*
 * Updates the typing indicator, the send button and the hint button from each emitted flag.
 */
package com.cytavio.torsarex.ui.activity

import kotlinx.coroutines.flow.FlowCollector

internal class ObserveInputEnabledCollector(
    private val activity: TextChatActivity,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        activity.setTypingIndicator(value)
        val hasText = activity.inputEditText.text?.toString().isNullOrBlank().not()
        // Send needs non-blank text, a false flag and a chat that has not ended, so the text "hi"
        // with the flag true leaves send disabled.
        activity.updateSendButtonState(hasText && !value && !activity.isChatEnded)
        activity.updateHintButtonState()
    }
}
