package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.SearchHistoryLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchHistoryLoadLambda(private val viewModel: SearchViewModel) {
    suspend operator fun invoke() {
        try {
            // On Error or an exception the current history is kept and the failure is only logged.
            when (val result = withContext(Dispatchers.IO) { SearchHistoryLambda()() }) {
                is Result.Success -> {
                    // The loaded list replaces the old one whole, so an empty list clears the
                    // shown history.
                    viewModel._searchHistory.value = result.data
                    XLog.d("Search history loaded: ${result.data.size} items")
                }

                is Result.Error -> {
                    XLog.e("Failed to load search history: ${result.message}")
                }

                is Result.Loading -> {}
            }
        } catch (e: Exception) {
            XLog.e("Error loading search history", e)
        }
    }
}
