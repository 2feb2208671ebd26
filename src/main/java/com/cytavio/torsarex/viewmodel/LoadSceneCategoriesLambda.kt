/*
 * Loads scene categories from the repository and routes the outcome to the view model. A success
 * list goes to updateCategories, an Error's message goes to handleCategoryLoadError, and any
 * thrown exception empties the categories state directly.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.CoroutineScope

class LoadSceneCategoriesLambda(
    private val viewModel: SceneDetailViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            when (val result = viewModel.sceneRepository.fetchCategories()) {
                is Result.Success<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    val categories = result.data as List<CategoryItem>
                    viewModel.updateCategories(categories)
                }
                is Result.Error -> {
                    viewModel.handleCategoryLoadError(result.message)
                }
            }
        } catch (e: Exception) {
            XLog.e("Failed to load categories", e)
            // Exceptions thrown inside updateCategories or handleCategoryLoadError also end up
            // here.
            viewModel._categories.value = emptyList()
        }
    }
}
