package com.cytavio.torsarex.viewmodel

import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.launch

/**
 * 添加搜索历史
 */
private fun SearchViewModel.addSearchHistory(keyword: String) {
    viewModelScope.launch {
        try {
            // Failures are only logged and nothing is emitted, so the user never sees them. The
            // history reloads only on success.
            when (val result = searchRepository.addSearchHistory(keyword)) {
                is Result.Success -> {
                    // 刷新搜索历史
                    loadSearchHistory()
                    XLog.d("Added to search history: $keyword")
                }
                
                is Result.Error -> {
                    XLog.e("Failed to add to search history: ${result.message}")
                }
                
                is Result.Loading -> {}
            }
        } catch (e: Exception) {
            // 静默处理错误
            XLog.e("Error adding to search history", e)
        }
    }
}
