package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiMessage
import com.cytavio.torsarex.network.dto.AiSummaryData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

context(model: VoiceChatViewModel)
/**
 * Yields AiSummaryLambda's result as is, null included; only the dispatcher changes.
 */
fun AiSummaryLambda2(
    currentMessages: List<AiMessage>,
): suspend CoroutineScope.() -> AiSummaryData? {
    return {
        // Runs the summary request off the main thread
        withContext(Dispatchers.IO, AiSummaryLambda(currentMessages))
    }
}
