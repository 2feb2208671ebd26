/*
 * Passes the random-task chat request to the view model's api and returns the response as is, so
 * any failure reaches the caller.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiChatData
import com.cytavio.torsarex.network.dto.AiRandomTaskChatRequest
import com.cytavio.torsarex.network.dto.ApiResponse

internal class RandomTaskChatContinuation(
    private val viewModel: TextChatViewModel,
    private val request: AiRandomTaskChatRequest
) {
    suspend fun run(): ApiResponse<AiChatData> {
        return viewModel.api.randomTaskChat(request)
    }
}
