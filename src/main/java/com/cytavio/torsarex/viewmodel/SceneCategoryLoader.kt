/*
 * Fetches scene categories and routes the result to the view model: data on success and the
 * message on error, and the categories are cleared to an empty list on any other exception.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import kotlin.coroutines.cancellation.CancellationException
import com.cytavio.torsarex.model.Result

/**
 * 加载分类列表
 */
internal suspend fun loadSceneCategories(viewModel: SceneDescriptionViewModel) {
    try {
        val result = viewModel.sceneRepository.fetchCategories()

        when (result) {
            is Result.Success -> {
                viewModel.updateCategories(result.data)
            }
            is Result.Error -> {
                viewModel.handleCategoryLoadError(result.message)
            }
            is Result.Loading -> {
                // 分类加载不需要特殊处理
            }
        }
    } catch (e: CancellationException) {
        // Rethrown so coroutine cancellation is not swallowed by the generic catch below.
        throw e
    } catch (e: Exception) {
        XLog.e("Failed to load categories", e)
        viewModel._categories.value = emptyList()
    }
}
