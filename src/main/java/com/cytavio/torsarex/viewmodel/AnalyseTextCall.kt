/*
 * Runs AnalyseVoiceTextLambda with the stored view model, function and text on the IO dispatcher,
 * returning its AiAnalyseData result.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiAnalyseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AnalyseTextCall(
    private val viewModel: VoiceChatViewModel,
    private val function: Int,
    private val text: String,
) {
    suspend operator fun invoke(): AiAnalyseData =
        withContext(Dispatchers.IO) { AnalyseVoiceTextLambda(viewModel, function, text)() }
}
