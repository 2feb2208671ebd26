/*
 * Applies each emitted chat state to the activity in a fixed order: the review flag and menu, the
 * task card, the random task events, and then the ended state.
 */
package com.cytavio.torsarex.ui.activity

import com.cytavio.torsarex.network.dto.AiChatData
import kotlinx.coroutines.flow.FlowCollector

internal class ObserveChatStateCollector(
    private val activity: TextChatActivity,
) : FlowCollector<AiChatData?> {
    override suspend fun emit(value: AiChatData?) {
        // A null state is skipped and leaves the screen unchanged.
        if (value == null) {
            return
        }
        val conversationId = value.conversationId
        // The task is reviewable only when a task state exists and the conversation id is not
        // blank.
        activity.hasReviewableTask = value.taskState != null && !conversationId.isNullOrBlank()
        activity.updateTaskReviewMenu(activity.viewModel.reviewing.value)
        activity.renderTaskCard(value)
        activity.handleRandomTaskEvents(value)
        // A chat counts as ended when flagged finished or when an end mark is present
        if (value.isFinished || !value.endMark.isNullOrBlank()) {
            activity.applyChatEndedState()
        }
    }
}
