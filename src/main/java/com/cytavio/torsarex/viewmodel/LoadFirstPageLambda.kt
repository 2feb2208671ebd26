/*
 * Resets paging to the first page of the current category, loads that page from the scene
 * repository, and publishes the scenes, paging data and paging state to the view model. Loading is
 * set before the request and success ends in Idle. A Result.Error or a thrown exception clears the
 * scenes and paging data and ends in Error.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import kotlin.coroutines.cancellation.CancellationException
import com.cytavio.torsarex.model.PagingData
import com.cytavio.torsarex.model.PagingState
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.PagedSceneResponse

/**
 * 加载当前分类的第一页场景
 */
internal class LoadFirstPageLambda(private val viewModel: CategoryDetailViewModel) {
    suspend operator fun invoke() {
        try {
            XLog.d("Loading first page for category: ${viewModel.currentCategoryId}")
            viewModel._pagingState.value = PagingState.Loading
            // Resets the request so that the page and pageSize passed below come from a fresh
            // first-page request.
            viewModel.currentRequest = viewModel.currentRequest.reset()

            val result = viewModel.sceneRepository.loadCategoryScenes(
                categoryId = viewModel.currentCategoryId,
                page = viewModel.currentRequest.page,
                pageSize = viewModel.currentRequest.pageSize
            )

            when (result) {
                is Result.Success -> {
                    val data = result.data
                    val scenes = data.scenes
                    // Page is treated as zero-based: with page 0, pageSize 20 and total 45, 20 <
                    // 45 gives hasMore true, while total 20 gives false.
                    val hasMore = (data.page + 1) * data.pageSize < data.total

                    viewModel._scenes.value = scenes
                    viewModel._pagingData.value = PagingData(scenes, data.page, data.pageSize, data.total, hasMore)
                    viewModel._pagingState.value = PagingState.Idle

                    XLog.d("First page loaded: ${scenes.size} scenes, hasMore: $hasMore")
                }
                is Result.Error -> {
                    viewModel._scenes.value = emptyList()
                    viewModel._pagingData.value = null
                    viewModel._pagingState.value = PagingState.Error(result.message)
                    XLog.e("Failed to load first page: ${result.message}")
                }
                else -> {}
            }
        } catch (e: Exception) {
            // Cancellation is rethrown so the coroutine stops instead of landing in the error
            // state.
            if (e is CancellationException) throw e
            // Other exceptions end in the same cleared state as Result.Error, with the exception message
            // in the error text.
            viewModel._scenes.value = emptyList()
            viewModel._pagingData.value = null
            viewModel._pagingState.value = PagingState.Error("加载数据失败: ${e.message}")
            XLog.e("Error loading first page", e)
        }
    }
}
