package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.QuickWordDetailLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Query word definition using dictionary API.
 */
class QueryWordDefinitionLambda internal constructor(private val word: String, private val viewModel: WordAnnotationViewModel) {
    suspend operator fun invoke() {
        try {
            XLog.d("Querying word definition: $word")

            val result = withContext(Dispatchers.IO) { QuickWordDetailLambda(word, viewModel.wordRepository)() }

            when (result) {
                is Result.Success -> {
                    val wordInfo = result.data
                    // Keeps only non-blank phonetics: both give "UK: x | US: y", and none gives an
                    // empty string.
                    val phonetics = listOfNotNull(
                        wordInfo.ukphone?.takeIf(String::isNotBlank)?.let { "UK: ${wordInfo.ukphone}" },
                        wordInfo.usphone?.takeIf(String::isNotBlank)?.let { "US: ${wordInfo.usphone}" }
                    ).joinToString(" | ")
                    // The headword takes the bracketed phonetics only when some exist; a blank
                    // headword or translation line is dropped.
                    val definition = listOf(
                        if (phonetics.isBlank()) wordInfo.word else "${wordInfo.word} [$phonetics]",
                        wordInfo.translation,
                    ).filterNot(String?::isNullOrBlank).joinToString("\n")
                    XLog.d("Word definition query successful: ${wordInfo.word}")

                    viewModel._operationResult.emit(Result.Success("单词释义：\n$definition"))
                }
                is Result.Error -> {
                    XLog.e("Word definition query failed: ${result.message}")
                    viewModel._operationResult.emit(result)
                }
                else -> {}
            }
        } catch (e: Exception) {
            // Anything thrown, including from the IO call, becomes a 500 error on the result
            // stream instead of propagating.
            XLog.e("Error querying word definition", e)
            viewModel._operationResult.emit(
                Result.Error(500, "查询单词失败: ${e.message}", e)
            )
        }
    }
}
