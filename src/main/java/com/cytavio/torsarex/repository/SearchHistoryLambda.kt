/*
 * Reads search history from the key-value store as one comma-separated string and returns its
 * non-blank entries as a list.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.util.KvStore

/**
 * 获取搜索历史
 */
class SearchHistoryLambda {
    suspend fun invoke(): Result<List<String>> = try {
    val historyStr = KvStore.getString("search_history", "")
    val historyList = if (historyStr.isNullOrEmpty()) {
        emptyList()
    } else {
        // For example, "a,,b" splits into three parts, and dropping the blank one leaves a and b.
        historyStr.split(",").filter { it.isNotBlank() }
    }
    XLog.d("Get search history: ${historyList.size} items")
    Result.Success(historyList)
    } catch (e: Exception) {
        XLog.e("Failed to get search history", e)
        Result.Error(code = 500, message = "获取搜索历史失败: ${e.message}", exception = e)
    }
}
