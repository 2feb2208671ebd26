/*
 * Loads the next page of scenes for the view model's current category, appends it to the scenes
 * already held, and publishes the combined list with updated paging info. It reads and writes the
 * view model's fields directly. The paging state goes to LoadingMore first, then to Idle on
 * success or LoadMoreError on any failure.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import kotlin.coroutines.cancellation.CancellationException
import com.cytavio.torsarex.model.PagingData
import com.cytavio.torsarex.model.PagingState
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LoadNextPageContinuation(
    private val viewModel: CategoryDetailViewModel
) {
    suspend fun run() {
        try {
            XLog.d("Loading next page for category: ${viewModel.currentCategoryId}")
            viewModel._pagingState.value = PagingState.LoadingMore
            // The request advances before the load and stays advanced whatever the result.
            viewModel.currentRequest = viewModel.currentRequest.nextPage()
            val result = withContext(Dispatchers.IO) {
                viewModel.sceneRepository.loadCategoryScenes(
                    viewModel.currentCategoryId,
                    viewModel.currentRequest.page,
                    viewModel.currentRequest.pageSize
                )
            }
            when (result) {
                is Result.Success -> {
                    val newData = result.data!!
                    val newScenes = newData.scenes
                    // hasMore counts the items through this page as (page + 1) * pageSize. For
                    // example, page 2 with size 20 gives 60, so a total of 65 means more remain
                    // and a total of 60 means none do.
                    val nextPageExists = (newData.page + 1) * newData.pageSize < newData.total
                    // New scenes go after the existing ones in the order they were returned, and
                    // the combined list backs both the scenes and the paging data.
                    val combinedScenes = viewModel._scenes.value + newScenes
                    viewModel._scenes.value = combinedScenes
                    viewModel._pagingData.value = PagingData(
                        items = combinedScenes,
                        currentPage = newData.page,
                        pageSize = newData.pageSize,
                        totalCount = newData.total,
                        hasMore = nextPageExists
                    )
                    viewModel._pagingState.value = PagingState.Idle
                    XLog.d("Next page loaded: ${newScenes.size} new scenes, total: ${combinedScenes.size}")
                }
                is Result.Error -> {
                    viewModel._pagingState.value = PagingState.LoadMoreError(result.message)
                    XLog.e("Failed to load next page: ${result.message}")
                }
                else -> {}
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so that stopping the coroutine does not show up as a
            // load-more error.
            if (e is CancellationException) throw e
            viewModel._pagingState.value = PagingState.LoadMoreError("加载更多失败: ${e.message}")
            XLog.e("Error loading next page", e)
        }
    }
}
