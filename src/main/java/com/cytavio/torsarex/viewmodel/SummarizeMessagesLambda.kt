/*
 * Summarizes a fixed message list through the view model and returns the result to the suspending
 * caller.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiMessage
import com.cytavio.torsarex.network.dto.AiSummaryData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SummarizeMessagesLambda(
    val viewModel: TextChatViewModel,
    val currentMessages: List<AiMessage>
)

/**
 * 总结聊天消息
 */
suspend fun SummarizeMessagesLambda.invoke(): AiSummaryData {
    /**
     * Runs summarize on the IO dispatcher, away from the caller's thread.
     */
    return withContext(Dispatchers.IO) {
        viewModel.summarize(currentMessages)
    }
}
