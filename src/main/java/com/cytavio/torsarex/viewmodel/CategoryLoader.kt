/*
 * Loads categories by checking for local data on the IO dispatcher, then either reports success or
 * falls back to a network fetch; any exception clears the loading flag and emits an error state.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.repository.HasLocalCategoriesCheck
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 加载分类数据 Lambda
 */
class CategoryLoader(private val viewModel: RecommendViewModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            XLog.d("Loading categories")
            // Returns early while a load is already in progress; this code reads the flag but only
            // clears it on failure.
            if (viewModel.isLoading) {
                XLog.d("Categories already loading, skipping")
                return
            }
            // The repository's local-data check runs on the IO dispatcher
            @Suppress("UNCHECKED_CAST")
            val hasLocalData = withContext(Dispatchers.IO) {
                HasLocalCategoriesCheck(viewModel.sceneRepository)(this)
            }
            // When local data exists, success is emitted without any network request.
            if (hasLocalData) {
                XLog.d("Using local categories data")
                viewModel._loadingState.emit(Result.Success(Unit))
            } else {
                XLog.d("No local data, fetching from network")
                viewModel.fetchCategoriesFromNetwork()
            }
        } catch (e: Exception) {
            XLog.e("Error loading categories", e)
            // Clearing the flag lets a later call get past the early-return check.
            viewModel.isLoading = false
            viewModel._loadingState.emit(
                Result.Error(
                    code = 500,
                    message = "加载分类数据失败: ${e.message}",
                    exception = e
                )
            )
        }
    }
}
