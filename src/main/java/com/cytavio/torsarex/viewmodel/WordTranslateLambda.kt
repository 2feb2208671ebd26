package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class WordTranslateLambda(
    private val model: WordInputViewModel,
    private val query: String
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            model._isLoading.value = true

            XLog.d("Translating Chinese to English: $query")
            
            // Only the lookup moves to the IO dispatcher. The state updates around it run in the
            // caller's context.
            val result = withContext(Dispatchers.IO) {
                model.wordRepository.cnToEnLookup(query)
            }
            
            when (result) {
                is Result.Success -> {
                    model._searchResults.value = result.data
                    XLog.d("Translation successful: ${result.data.size} results")
                }
                is Result.Error -> {
                    model._searchResults.value = emptyList()
                    model._errorMessage.emit(result.message)
                    XLog.e("Translation failed: ${result.message}")
                }
                is Result.Loading -> {
                }
            }
        } catch (e: Exception) {
            // Unexpected exceptions also clear the results, so an earlier query's matches never
            // stay on screen beside the error.
            model._searchResults.value = emptyList()
            model._errorMessage.emit("查询失败: ${e.message}")
            XLog.e("Translation error", e)
        } finally {
            // Runs on every exit path, so the loading flag never stays true after a failure.
            model._isLoading.value = false
        }
    }
}
