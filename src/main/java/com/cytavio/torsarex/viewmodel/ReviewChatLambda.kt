/*
 * Suspending function object that sends one user's chat review request through the view model's
 * API and returns the ApiResponse carrying AiChatReviewData.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiChatReviewData
import com.cytavio.torsarex.network.dto.AiTaskState
import com.cytavio.torsarex.network.dto.ApiResponse
import kotlinx.coroutines.CoroutineScope

class ReviewChatLambda(
    private val model: VoiceChatViewModel,
    private val userId: String,
    private val state: AiTaskState
) : suspend (CoroutineScope) -> ApiResponse<AiChatReviewData> {
    override suspend fun invoke(scope: CoroutineScope): ApiResponse<AiChatReviewData> {
        // The request body is built by the view model's buildChatRequest from the task state given
        // at construction, and the API response is returned as it is.
        return model.api.reviewChat(
            userId,
            model.buildChatRequest(state)
        )
    }
}
