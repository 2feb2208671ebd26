package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiMessage
import com.cytavio.torsarex.network.dto.AiSummaryData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Yields SummarizeAiLambda's result as is; only the dispatcher changes.
 */
fun voiceChatSummaryBlock(
    model: VoiceChatViewModel,
    currentMessages: List<AiMessage>,
): suspend CoroutineScope.() -> AiSummaryData {
    return {
        // Runs the summary request off the main thread
        withContext(Dispatchers.IO) { SummarizeAiLambda(model, currentMessages).run() }
    }
}
