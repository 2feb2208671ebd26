package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.QuickWordData
import com.cytavio.torsarex.repository.QuickWordDetailLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 查询单词操作 Lambda
 */
class WordQueryAction(
    private val viewModel: WordInputViewModel,
    private val word: String
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // The finally block below clears this on every exit path, including exceptions.
            viewModel._isLoading.value = true
            XLog.d("Querying word definition: $word")
            // The repository's word lookup runs on the IO dispatcher
            @Suppress("UNCHECKED_CAST")
            val lookup = QuickWordDetailLambda(word, viewModel.wordRepository, null) as suspend CoroutineScope.() -> Result<QuickWordData>
            when (val result = withContext(Dispatchers.IO, lookup)) {
                is Result.Success -> {
                    viewModel._wordDetail.value = result.data
                    XLog.d("Word definition query successful: ${(result.data as QuickWordData).word}")
                }
                is Result.Error -> {
                    // Clears any earlier definition so a failed query never leaves stale data
                    // shown.
                    viewModel._wordDetail.value = null
                    viewModel._errorMessage.emit(result.message)
                    XLog.e("Word definition query failed: ${result.message}")
                }
                is Result.Loading -> {
                }
            }
        } catch (e: Exception) {
            viewModel._wordDetail.value = null
            // Exceptions from the lookup are reported like Error results, but with a message
            // prefix.
            viewModel._errorMessage.emit("查询失败: ${e.message}")
            XLog.e("Word definition query error", e)
        } finally {
            viewModel._isLoading.value = false
        }
    }
}
