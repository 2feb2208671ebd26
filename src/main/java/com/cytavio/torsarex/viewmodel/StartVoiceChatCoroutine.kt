/*
 * Sends the stored start request through the view model's api.startChat and returns its response
 * unchanged; exceptions are not caught here.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiChatData
import com.cytavio.torsarex.network.dto.AiChatStartRequest
import com.cytavio.torsarex.network.dto.ApiResponse

internal class StartVoiceChatCoroutine(
    private val model: VoiceChatViewModel,
    private val request: AiChatStartRequest
) {
    suspend operator fun invoke(): ApiResponse<AiChatData> = model.api.startChat(request)
}
