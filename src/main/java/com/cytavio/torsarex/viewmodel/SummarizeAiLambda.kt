/*
 * Sends the messages to the summarize endpoint and returns the summary data, throwing on any
 * failed or empty response.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiMessage
import com.cytavio.torsarex.network.dto.AiSummaryData
import com.cytavio.torsarex.network.dto.AiSummaryRequest

internal class SummarizeAiLambda(
    private val viewModel: VoiceChatViewModel,
    private val currentMessages: List<AiMessage>,
) {

    suspend fun run(): AiSummaryData {

        val response = viewModel.api.summarize(AiSummaryRequest(currentMessages))
        // A success flag with null data also counts as failure; a blank message falls back to a
        // fixed default text.
        if (!response.isSuccess || response.data == null) {
            throw RuntimeException(response.message.ifBlank { "接口返回失败" })
        }
        return response.data as AiSummaryData
    }
}
