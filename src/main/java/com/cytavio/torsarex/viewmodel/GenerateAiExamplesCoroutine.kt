package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.ExpandExamplesLambda
import java.net.SocketTimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun WordAnnotationViewModel.generateAiExamples(scene: String, keywords: String) {
    try {
        _aiExpandLoading.value = true
        XLog.d("Generating AI examples: scene='$scene', keywords='$keywords'")
        val result = withContext(Dispatchers.IO, ExpandExamplesLambda(scene, keywords, aiRepository, null))
        when (result) {
            is Result.Success -> {
                val examples = result.data
                // When aiGenerateDropResult is set, the result is discarded and only logged, so
                // the examples list stays unchanged.
                if (!aiGenerateDropResult) {
                    _aiExamples.value = examples
                    _operationResult.emit(Result.Success("生成了 ${examples.size} 条例句"))
                } else {
                    XLog.w("AI examples result dropped due to cancellation")
                }
            }
            is Result.Error -> {
                handleAiExpandError(result)
            }
            is Result.Loading -> {
            }
        }
    } catch (e: SocketTimeoutException) {
        // SocketTimeoutException must stay caught before Exception, or timeouts would get the
        // generic 500 message.
        _operationResult.emit(Result.Error(408, "生成超时，请重试", e))
    } catch (e: Exception) {
        XLog.e("Error generating AI examples", e)
        _operationResult.emit(Result.Error(500, "生成例句失败: ${e.message}", e))
    } finally {
        // Runs on every path, so the loading flag is always cleared, even after errors or dropped
        // results.
        _aiExpandLoading.value = false
    }
}
