/*
 * Holds the database and scene API service as internal fields for the search helpers, and forwards
 * each public search call to a separate block or lambda. Only searchScenes moves its work onto
 * Dispatchers.IO; the other calls run in the caller's context.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.database.TorsaRexDatabase
import com.cytavio.torsarex.network.api.SceneApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SceneRepository(
    internal val database: TorsaRexDatabase,
    internal val sceneApiService: SceneApiService
) {
    /**
     * 根据输入构建搜索建议（纯函数）
     */
    internal fun buildSuggestions(inputText: String): List<String> {
        // For example, "cat" builds "cat场景", "cat学习", "cat翻译" and "cat发音", and take(2) keeps only
        // the first two.
        return buildList {
            // Input shorter than two characters gives an empty list.
            if (inputText.length >= 2) {
                // 添加相关建议
                add("${inputText}场景")
                add("${inputText}学习")

                // 根据输入类型提供特定建议
                when {
                    inputText.matches(Regex("[a-zA-Z]+")) -> { // 英文
                        add("${inputText}翻译")
                        add("${inputText}发音")
                    }

                    // Mixed input, such as letters with Chinese characters, matches neither branch
                    // and adds only the two general suggestions.
                    inputText.matches(Regex("[\u4e00-\u9fa5]+")) -> { // 中文
                        add("${inputText}英语")
                        add("英语${inputText}")
                    }
                }
            }
        }.take(2)
    }

    /**
     * The block receives this repository and the IO coroutine scope.
     */
    suspend fun searchScenes(keyword: String, page: Int = 1, pageSize: Int = 10) =
        withContext(Dispatchers.IO) { SearchScenesBlock(keyword, page, this@SceneRepository, pageSize)(this) }

    suspend fun getSearchHistory() = SearchHistoryLambda().invoke()

    suspend fun addSearchHistory(keyword: String) = AddSearchHistoryLambda(this, keyword)()

    suspend fun clearSearchHistory() = ClearSearchHistoryAction()

    suspend fun getSearchSuggestions(query: String) = loadSearchSuggestions(query, this)
}
