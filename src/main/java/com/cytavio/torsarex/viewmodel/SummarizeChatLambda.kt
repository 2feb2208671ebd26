/*
 * Runs one chat summary request with the loading flag set, then caches and emits a non-empty
 * result under the new key, or emits a toast on timeout or failure.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.network.dto.AiMessage
import com.cytavio.torsarex.network.dto.AiSummaryData
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class SummarizeChatLambda(private val viewModel: TextChatViewModel, private val newKey: String, private val currentMessages: List<AiMessage>) {
    public suspend operator fun invoke() {
        viewModel._loading.value = true
        try {
            val data: AiSummaryData =
                withTimeout(65000L) {
                    viewModel.summarizeMessages(currentMessages)
                }
            // Empty data is turned into an exception so the generic handler logs and reports it.
            if (!data.hasContent()) {
                throw RuntimeException("暂无可总结内容")
            }
            viewModel.summaryCacheKey = newKey
            viewModel.summaryCacheData = data
            viewModel._summaryEvent.emit(data)
        } catch (e: TimeoutCancellationException) {
            viewModel._toastEvent.emit("请求超时，请稍后重试")
            return
        } catch (e: Exception) {
            XLog.e("Summarize error", e)
            viewModel._toastEvent.emit(viewModel.buildRequestErrorMessage(e))
            return
        } finally {
            // Runs after success and after both catch paths, clearing loading.
            viewModel._loading.value = false
        }
    }
}
