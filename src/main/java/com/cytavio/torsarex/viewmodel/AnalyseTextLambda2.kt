package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.AiAnalyseData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
     * AI 分析文本
     */
    private suspend fun TextChatViewModel.analyseText(type: Int, text: String): AiAnalyseData = withContext(Dispatchers.IO) {
        // Runs on the IO dispatcher. Repository exceptions reach the caller.
        aiRepository.aiAnalyse(type, text)
    }
