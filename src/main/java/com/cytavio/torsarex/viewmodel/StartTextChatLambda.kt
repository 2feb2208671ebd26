/*
 * Starts a text chat session with the typing flag set for its whole duration. A random task, if
 * present, takes its own start path; otherwise a TEXT start request is sent on IO and the reply
 * goes to the success or failure handler, and any thrown exception goes to the exception handler.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.network.dto.AiChatStartRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class StartTextChatLambda(
    private val viewModel: TextChatViewModel
) {
    /**
     * 启动文字聊天会话
     */
    suspend operator fun invoke() {
        viewModel._typing.value = true
        try {
            if (viewModel.randomTask != null) {
                viewModel.callRandomTaskStart()
            } else {
                val request = AiChatStartRequest(
                    scene = viewModel.sceneTitle,
                    keyword = viewModel.keywords,
                    sceneId = viewModel.sceneId,
                    conversationId = viewModel.conversationId,
                    sourceType = if (viewModel.sceneId != null) "LIBRARY" else null,
                    chatMode = "TEXT"
                )

                val resp = withContext(Dispatchers.IO) {
                    AiChatStartLambda(viewModel, request)(this)
                }

                val data = resp.data
                // A successful status with null data still counts as a failure.
                if (resp.isSuccess && data != null) {
                    viewModel.handleChatSuccess(data, resetMessages = true)
                } else {
                    viewModel.handleStartChatFailure(resp.status, resp.message)
                }
            }
        } catch (e: Exception) {
            XLog.e("Chat start error", e)
            viewModel.handleStartChatException(e)
        } finally {
            // Reset in finally so typing also ends after an exception.
            viewModel._typing.value = false
        }
    }
}
