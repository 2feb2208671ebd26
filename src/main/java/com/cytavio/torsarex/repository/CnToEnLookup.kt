/*
 * Turns a Chinese query into English word items. Suggestions for the trimmed text are each
 * expanded through fetchCnToEnSuggestions and then merged. An empty result yields 404, and any
 * exception yields 500.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.network.dto.QuickCnToEnItem

internal class CnToEnLookup(
    private val repository: WordRepository,
    private val query: String
) {
    suspend operator fun invoke(): com.cytavio.torsarex.model.Result<List<QuickCnToEnItem>> {
        return try {
            val normalizedQuery = query.trim()
            val suggestions = repository.fetchSuggestions(normalizedQuery, 5)
            val items = suggestions
                .flatMap { repository.fetchCnToEnSuggestions(it) }
                .distinctBy { it.word.lowercase() }

            if (items.isEmpty()) {
                com.cytavio.torsarex.model.Result.Error(404, "未找到相关单词")
            } else {
                com.cytavio.torsarex.model.Result.Success(items)
            }
        } catch (e: Exception) {
            XLog.e("中文查英文失败", e)
            com.cytavio.torsarex.model.Result.Error(500, "中文查英文失败: ${e.message}", e)
        }
    }
}
