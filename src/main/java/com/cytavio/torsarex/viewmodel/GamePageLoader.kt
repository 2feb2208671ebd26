package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.GamePageResponse

/**
 * 加载页面数据
 */
internal suspend fun loadGamePage(viewModel: GameViewModel, chapterId: Int, pageSequence: Int) {
    // 先尝试从缓存获取
    val cacheKey = PageKey(chapterId, pageSequence)
    // The lock covers only the lookup. On a miss the fetch runs outside it, so concurrent misses
    // can both fetch.
    val cachedPage: GamePageResponse? = synchronized(viewModel.pageCache) {
        viewModel.pageCache[cacheKey]
    }

    if (cachedPage != null) {
        // 缓存命中，直接使用
        viewModel.preloadRiveAssets(cachedPage)
        // Rive assets are preloaded before the page is published; adjacent pages are preloaded
        // after.
        viewModel._gamePage.value = Result.Success(cachedPage)
        viewModel.preloadAdjacentPages(cachedPage)
    } else {
        // 缓存未命中，从仓库获取
        val flow = viewModel.repository.pagedFlow(chapterId, pageSequence)
        flow.collect(GamePageRefreshCollector(viewModel))
    }
}
