package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import kotlin.collections.emptyList
import kotlinx.coroutines.delay

private suspend fun SearchViewModel.LoadSearchSuggestions(query: String) {
    try {
        // Waits 300 ms before querying. Cancellation during this wait throws here and is caught
        // below, which clears the suggestions.
        delay(300)
        // Loading leaves the current suggestions as they are.
        when (val result = searchRepository.getSearchSuggestions(query)) {
            is Result.Success -> {
                _searchSuggestions.value = result.data
                XLog.d("Search suggestions loaded: ${result.data.size} items")
            }

            is Result.Error -> {
                _searchSuggestions.value = emptyList()
                XLog.e("Failed to load search suggestions: ${result.message}")
            }

            is Result.Loading -> {
            }
        }
    } catch (e: Exception) {
        XLog.e("Error getting search suggestions", e)
        _searchSuggestions.value = emptyList()
    }
}
