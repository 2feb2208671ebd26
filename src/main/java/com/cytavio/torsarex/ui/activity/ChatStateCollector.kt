/*
 * Pushes each non-null chat state into the activity, updating task review, task card, random task
 * events, chat end and hint button.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.AiChatData
import kotlinx.coroutines.flow.FlowCollector

internal class ChatStateCollector(
    private val activity: VoiceChatActivity
) : FlowCollector<AiChatData?> {

    override suspend fun emit(value: AiChatData?) {
        // Null states are ignored, leaving the screen unchanged.
        val data = value ?: return
        activity.hasReviewableTask = data.taskState != null && !data.conversationId.isNullOrBlank()
        activity.updateTaskReviewMenu(activity.viewModel.reviewing.value)
        activity.renderTaskCard(data)
        activity.handleRandomTaskEvents(data)
        // Either a finished flag or a non-blank end mark ends the chat.
        if (data.isFinished || !data.endMark.isNullOrBlank()) {
            activity.applyChatEndedState()
        }
        activity.updateHintButtonState()
    }
}
