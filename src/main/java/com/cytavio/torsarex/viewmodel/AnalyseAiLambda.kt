/*
 * Shows an AI analysis as a markdown event paired with title. It uses the cached result when one
 * is given; otherwise it fetches the analysis, stores it under key in the view model's cache and
 * reports any failure as a toast.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.network.dto.AiAnalyseData
import kotlinx.coroutines.TimeoutCancellationException

internal class AnalyseAiLambda(
    private val cached: AiAnalyseData?,
    private val viewModel: VoiceChatViewModel,
    private val title: String,
    private val function: Int,
    private val text: String,
    private val key: String,
) {
    suspend fun run() {

        if (cached != null) {
            viewModel._markdownEvent.emit(cached.toMarkdown() to title)
            return
        }
        viewModel._loading.value = true
        try {
            val data = viewModel.fetchAnalyseInternal(function, text)
            // Only a successful fetch is cached, so a failure leaves no entry under key.
            viewModel.analyseCache.put(key, data)
            viewModel._markdownEvent.emit(data.toMarkdown() to title)
        } catch (e: TimeoutCancellationException) {
            viewModel._toastEvent.emit("请求超时，请稍后重试")
        } catch (e: Exception) {
            XLog.e("Analyse error", e)
            viewModel._toastEvent.emit(viewModel.buildRequestErrorMessage(e))
        } finally {
            // Clears the loading flag on success, on either handled failure and on anything that
            // escapes.
            viewModel._loading.value = false
        }
    }
}
