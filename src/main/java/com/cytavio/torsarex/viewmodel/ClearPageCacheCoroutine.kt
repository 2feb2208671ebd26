package com.cytavio.torsarex.viewmodel

/**
 * Clears the page cache and collects the progress of the given chapter.
 */
suspend fun GameViewModel.clearPageCacheCoroutine(chapterId: Long) {
    // 使用同步块确保线程安全
    synchronized(pageCache) {
        // The cache is cleared under its lock before collection, which may never return.
        pageCache.clear()
    }
    repository.getChapterProgress(chapterId).collect { progressMap ->
        gameState.value = gameState.value.copy(progress = progressMap)
    }
}
