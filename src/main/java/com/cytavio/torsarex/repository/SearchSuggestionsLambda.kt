/*
 * Collects search suggestions for a query from four sources in a fixed order: search history,
 * local scene titles, dictionary words and sceneRepository.buildSuggestions; any exception becomes
 * a Result.Error with code 500.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result

internal suspend fun loadSearchSuggestions(query: String, sceneRepository: SceneRepository): Result<List<String>> {
	val suggestions = mutableListOf<String>()
	return try {
		XLog.d("Getting search suggestions for: $query")
		// 历史记录
		val history = SearchHistoryLambda().invoke()
		// A failed history lookup is skipped rather than aborting the other sources.
		if (history is Result.Success) {
			suggestions.addAll(
				history.data.filter { item ->
					item.contains(query) && item != query
				}.take(3)
			)
		}
		sceneRepository.database.localSceneDao().searchScenesByTitle(query, 10).mapNotNull {
			it.title
		}.distinct().take(3).let(suggestions::addAll)
		sceneRepository.database.wordDao().searchWords(query).map { it.word }.take(2).run {
			suggestions.addAll(this)
		}
		sceneRepository.buildSuggestions(query).run {
			suggestions.addAll(this)
		}
		// 去重并限制数量
		val finalSuggestions = suggestions.distinct().take(8)
		XLog.d("Get search suggestions successful: ${finalSuggestions.size} suggestions")
		Result.Success(finalSuggestions)
	} catch (e: Exception) {
		XLog.e("Failed to get search suggestions", e)
		Result.Error(500, buildString { append("获取搜索建议失败: "); append(e.message) }, e)
	}
}
