package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ClearSearchHistoryCoroutine(private val model: SearchViewModel) {
    suspend operator fun invoke() {
        try {
            val result = withContext(Dispatchers.IO) {
                model.searchRepository.clearSearchHistory()
            }
            // Memory is cleared only after the repository reports success, so a failed clear keeps
            // the shown history.
            when (result) {
                is Result.Success -> {
                    // 清除内存中的历史记录
                    model._searchHistory.value = emptyList()
                    model._operationResult.emit(Result.Success("搜索历史已清除"))
                    XLog.d("Search history cleared")
                }

                is Result.Error -> {
                    // The repository's Error is forwarded unchanged. Any other result kind emits
                    // nothing.
                    model._operationResult.emit(result)
                    XLog.e("Failed to clear search history: ${result.message}")
                }

                else -> {}
            }
        } catch (e: Exception) {
            XLog.e("Error clearing search history", e)
            // Thrown exceptions still give collectors one result, as a generic 500 Error.
            model._operationResult.emit(Result.Error(500, "清除搜索历史失败", e))
        }
    }
}
