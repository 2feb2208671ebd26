/*
 * Moves a keyword to the front of the stored search history. It reads the current list through
 * SearchHistoryLambda on the IO dispatcher, reorders it in memory, then saves it comma-joined
 * under "search_history". A failed read or any exception becomes a 500 error.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.util.KvStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AddSearchHistoryLambda(
    private val sceneRepository: SceneRepository,
    private val keyword: String
) {
    suspend operator fun invoke(): Result<Unit> {
        return try {
            val currentHistoryResult = withContext(Dispatchers.IO) {
                SearchHistoryLambda().invoke()
            }
            when (currentHistoryResult) {
                is Result.Success -> {
                    val currentHistory = currentHistoryResult.data.toMutableList()

                    // 移除重复的关键词
                    currentHistory.remove(keyword)

                    // 添加到开头
                    currentHistory.add(0, keyword)

                    // 只保留最近10条
                    if (currentHistory.size > 10) {
                        // Only the tail entry is dropped, so ten old entries plus the new one make
                        // eleven and end at ten.
                        currentHistory.removeAt(currentHistory.size - 1)
                    }

                    // 保存更新后的历史记录
                    val historyJson = currentHistory.joinToString(",")
                    KvStore.putString("search_history", historyJson)

                    XLog.d("Added to search history: $keyword")
                    Result.Success(Unit)
                }
                else -> {
                    Result.Error(500, "无法获取当前搜索历史")
                }
            }
        } catch (e: Exception) {
            XLog.e("Failed to add to search history", e)
            Result.Error(500, "添加搜索历史失败: ${e.message}", e)
        }
    }
}
