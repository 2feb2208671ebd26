/*
 * Requests a summary of the given chat messages and returns its data, throwing when the response
 * is unsuccessful or carries no data.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiMessage
import com.cytavio.torsarex.network.dto.AiSummaryData
import com.cytavio.torsarex.network.dto.AiSummaryRequest

internal suspend fun TextChatViewModel.summarize(currentMessages: List<AiMessage>): AiSummaryData {
    val response = api.summarize(
        AiSummaryRequest(messages = currentMessages)
    )
    if (!response.isSuccess || response.data == null) {
        // A blank server message is replaced by a fixed fallback text.
        val err = response.message.ifBlank { "接口返回失败" }
        throw RuntimeException(err)
    }
    return response.data
}
