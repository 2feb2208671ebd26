/*
 * Deletes the "search_history" entry from KvStore and reports success, or wraps any Exception as a
 * code-500 error carrying its message.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.util.KvStore

/**
 * 清除搜索历史Action
 */
object ClearSearchHistoryAction {
    
    /**
     * The invoke operator lets callers write ClearSearchHistoryAction() directly.
     */
    suspend operator fun invoke(): Result<Unit> {
        return try {
            KvStore.remove("search_history")
            XLog.d("Search history cleared")
            Result.Success(Unit)
        } catch (e: Exception) {
            XLog.e("Failed to clear search history", e)
            Result.Error(500, "清除搜索历史失败: ${e.message}", e)
        }
    }
}
