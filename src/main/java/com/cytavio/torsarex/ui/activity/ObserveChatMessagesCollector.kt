/*
 * For each emitted message list, hands the list to the activity first and only then refreshes the
 * hint button state.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.AiMessage
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveChatMessagesCollector(
    private val activity: TextChatActivity,
) : FlowCollector<List<AiMessage>> {
    override suspend fun emit(value: List<AiMessage>) {
        activity.submitMessages(value)
        activity.updateHintButtonState()
    }
}
