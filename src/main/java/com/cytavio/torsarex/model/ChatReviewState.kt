/*
 * Immutable chat review state that takes in review results and decides whether chatting may
 * continue.
 */
package com.cytavio.torsarex.model

import com.cytavio.torsarex.network.dto.AiChatReviewData
import com.cytavio.torsarex.network.dto.AiTaskState

data class ChatReviewState(
    val taskState: AiTaskState,
    val conversationId: String,
    val isFinished: Boolean = false,
    val finishReason: String? = null,
    val completedGoalIds: List<String> = emptyList(),
) {
    fun apply(review: AiChatReviewData): ChatReviewState? {
        // A review without a task state yields null, and this state stays unchanged.
        val nextTaskState = review.taskState ?: return null
        // conversationId is kept; the other four fields come from the review.
        return copy(
            taskState = nextTaskState,
            isFinished = review.isFinished,
            finishReason = review.finishReason,
            completedGoalIds = review.completedGoalIds,
        )
    }

    /**
     * False once finished, or if the id is empty or whitespace-only.
     */
    fun canContinueChat(): Boolean = !isFinished && conversationId.isNotBlank()
}
