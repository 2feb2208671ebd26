/*
 * Forwards a random-task chat request to the view model's API and returns its response unchanged.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiChatData
import com.cytavio.torsarex.network.dto.AiRandomTaskChatRequest
import com.cytavio.torsarex.network.dto.ApiResponse

/**
 * 发送对话消息
 */
internal suspend fun randomTaskChatCall(
    viewModel: VoiceChatViewModel,
    req: AiRandomTaskChatRequest
): ApiResponse<AiChatData> {
    // Any exception from the call propagates to the caller.
    return viewModel.api.randomTaskChat(req)
}
