/*
 * Wraps one stored chat-start request so a coroutine caller can send it through the view model's
 * api.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiChatData
import com.cytavio.torsarex.network.dto.AiChatStartRequest
import com.cytavio.torsarex.network.dto.ApiResponse

/**
 * 调用接口开始新的 AI 聊天会话
 */
class AiChatStartLambda(
    private val viewModel: TextChatViewModel,
    private val req: AiChatStartRequest
) {
    /**
     * Suspends until startChat finishes and returns its ApiResponse as is; every invocation
     * resends the same request.
     */
    suspend operator fun invoke(scope: kotlinx.coroutines.CoroutineScope): ApiResponse<AiChatData> {
        return viewModel.api.startChat(req)
    }
}
