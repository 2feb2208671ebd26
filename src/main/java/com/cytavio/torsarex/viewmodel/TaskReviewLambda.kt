/*
 * Runs a review-chat request on the IO dispatcher and hands its data and success flag, tagged with
 * the token, to the view model.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.network.dto.AiTaskState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class TaskReviewLambda(
    val viewModel: VoiceChatViewModel,
    val token: Long,
    val userId: String,
    val state: AiTaskState
)

/**
 * 执行任务审查请求并处理结果
 */
suspend fun TaskReviewLambda.invoke() {
    try {
        val response = withContext(Dispatchers.IO) {
            val reviewLambda = ReviewChatLambda(viewModel, userId, state)
            reviewLambda.invoke(this)
        }
        viewModel.handleTaskReviewResponse(response.data, response.isSuccess, token)
    } catch (error: Exception) {
        // Cancellation is rethrown so that it propagates instead of being logged as a review
        // error.
        if (error is CancellationException) {
            throw error
        }
        XLog.e("Task review error", error)
        // Reports the failure only while this token is still the current review.
        if (viewModel.isTaskReviewCurrent(token)) {
            viewModel.notifyTaskReviewFailure()
        }
    } finally {
        viewModel.finishTaskReview(token)
    }
}
