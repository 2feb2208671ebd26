/*
 * Forwards an already built chat request to the API and returns the whole response, whether it
 * succeeded or not.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiChatData
import com.cytavio.torsarex.network.dto.AiChatRequest
import com.cytavio.torsarex.network.dto.ApiResponse

/**
 * 通过请求对象调用 AI 聊天接口。
 */
internal suspend fun VoiceChatViewModel.chat(
    req: AiChatRequest,
): ApiResponse<AiChatData> {
    return api.chat(req)
}
