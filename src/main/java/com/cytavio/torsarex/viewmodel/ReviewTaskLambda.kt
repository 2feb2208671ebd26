/*
 * Runs one AI review request on IO and passes its data and success flag to TextChatViewModel,
 * tagged with a token.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.network.dto.AiChatRequest
import com.cytavio.torsarex.network.dto.AiChatReviewData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import java.util.concurrent.CancellationException

/**
 * 发起AI审核任务，并处理审核结果。
 */
internal class ReviewTaskLambda(
    private val viewModel: TextChatViewModel,
    private val token: Long,
    private val userId: String,
    private val request: AiChatRequest
) {
    suspend fun invoke() {
        try {
            val response = withContext(Dispatchers.IO) {
                ReviewChatCall(viewModel, userId, request).invoke()
            }
            viewModel.handleTaskReviewResponse(
                response.data as AiChatReviewData?,
                response.isSuccess,
                token
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is neither logged nor reported as a review failure.
            throw e
        } catch (e: Exception) {
            XLog.e("Task review error", e)
            // A failure is reported only while this token is still current, so an outdated request
            // stays silent.
            if (viewModel.isTaskReviewCurrent(token)) {
                viewModel.notifyTaskReviewFailure()
            }
        } finally {
            // Runs on every path, including cancellation, with the same token.
            viewModel.finishTaskReview(token)
        }
    }
}
