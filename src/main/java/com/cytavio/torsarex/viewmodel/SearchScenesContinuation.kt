package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.SearchScenesBlock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SearchScenesContinuation(
    private val keyword: String,
    private val page: Int,
    private val viewModel: SearchViewModel
) {
    suspend fun run() {
        try {
            XLog.d("Searching scenes: keyword=$keyword, page=$page")
            // Loading is published before the IO call so observers show progress until the result
            // or an error value replaces it.
            viewModel._searchResults.value = Result.Loading
            // Page size of 20 is passed to the repository search
            val result = withContext(Dispatchers.IO, SearchScenesBlock(keyword, page, viewModel.searchRepository, 20, null))
            viewModel._searchResults.value = result
            when (result) {
                is Result.Success -> XLog.d("Search completed: ${result.data.items.size} items found")
                is Result.Error -> XLog.e("Search failed: ${result.message}")
                else -> {}
            }
        } catch (e: Exception) {
            XLog.e("Error searching scenes", e)
            // Any exception caught here becomes Result.Error with code 500 and the exception
            // message.
            viewModel._searchResults.value = Result.Error(
                500,
                "搜索失败: ${e.message}",
                e
            )
        }
    }
}
