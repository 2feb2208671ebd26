/*
 * Requests a summary of the current messages within 65 seconds, caches it under the new key and
 * emits it, or emits a toast on timeout or failure. The loading flag is raised for the whole
 * attempt.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.network.dto.AiMessage
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class SummarizeChatAction(
    private val viewModel: VoiceChatViewModel,
    private val newKey: String,
    private val currentMessages: List<AiMessage>
) {
    suspend operator fun invoke() {
        try {
            viewModel._loading.value = true
            val summaryData = withTimeout(65000L) {
                voiceChatSummaryBlock(viewModel, currentMessages).invoke(this)
            }
            if (!summaryData.hasContent()) {
                // An empty summary goes through the generic catch, so it ends in a toast.
                throw RuntimeException("暂无可总结内容")
            }
            // The cache changes only on a non-empty result.
            viewModel.summaryCacheKey = newKey
            viewModel.summaryCacheData = summaryData
            viewModel._summaryEvent.emit(summaryData)
        } catch (e: TimeoutCancellationException) {
            viewModel._toastEvent.emit("请求超时，请稍后重试")
        } catch (e: Exception) {
            XLog.e("Summarize error", e)
            val errorMsg = viewModel.buildRequestErrorMessage(e)
            viewModel._toastEvent.emit(errorMsg)
        } finally {
            viewModel._loading.value = false
        }
    }
}
