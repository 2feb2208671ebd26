/*
 * Performs one chat request through the view model's api and returns its response unchanged.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiChatData
import com.cytavio.torsarex.network.dto.AiChatRequest
import com.cytavio.torsarex.network.dto.ApiResponse

internal class TextChatRequestLambda(
    private val viewModel: TextChatViewModel,
    private val request: AiChatRequest
) {
    suspend operator fun invoke(): ApiResponse<AiChatData> {
        // There is no dispatcher switch or error handling here, so exceptions from chat reach the
        // caller.
        return viewModel.api.chat(request)
    }
}
