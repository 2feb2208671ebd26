/*
 * Backs the game screen: it loads pages of a chapter into one StateFlow, keeps fetched pages in a
 * page cache, and warms neighbouring pages and the Rive files they reference. loadGamePage and
 * loadChapterProgressPage both publish into gamePage and cancel the page job still running, so
 * only the newest request writes. loadLastVisitedPage ends in loadGamePage. Chapters, inventory
 * and punchcard status are forwarded through SharedFlows with no replay, so a collector sees only
 * results emitted after it subscribes.
 */
package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.BatchInventoryQueryResponse
import com.cytavio.torsarex.network.dto.GameChapter
import com.cytavio.torsarex.network.dto.GamePageResponse
import com.cytavio.torsarex.network.dto.PunchcardStatusVO
import com.cytavio.torsarex.network.dto.RiveConfig
import com.cytavio.torsarex.repository.InventoryRepository
import com.cytavio.torsarex.repository.RiveRepository
import com.cytavio.torsarex.repository.UserProfileStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GameViewModel(application: Application) : AndroidViewModel(application) {
    private val gson = Gson()
    private val repository = RiveRepository(application)
    private val inventoryRepository = InventoryRepository(application)
    private val punchcardRepository = UserProfileStore(application)
    // 缓存管理
    private val pageCache = LruPageCache()
    /**
     * Starts as Loading and holds only the latest page result. A Success with null data from the
     * repository is published unfiltered.
     */
    private val _gamePage = MutableStateFlow<Result<GamePageResponse?>>(Result.Loading)
    val gamePage: StateFlow<Result<GamePageResponse?>> = _gamePage.asStateFlow()
    /**
     * With no replay buffer, a result emitted while nothing collects is dropped, so the UI must
     * subscribe before calling loadGameChapters.
     */
    private val _gameChapters = MutableSharedFlow<Result<List<GameChapter>?>>()
    val gameChapters: SharedFlow<Result<List<GameChapter>?>> =
        _gameChapters.asSharedFlow()
    private val _inventory =
        MutableSharedFlow<Result<BatchInventoryQueryResponse?>>()
    val inventory: SharedFlow<Result<BatchInventoryQueryResponse?>> =
        _inventory.asSharedFlow()
    private val _punchcardStatus = MutableSharedFlow<Result<PunchcardStatusVO?>>()
    val punchcardStatus: SharedFlow<Result<PunchcardStatusVO?>> =
        _punchcardStatus.asSharedFlow()
    /**
     * URLs already handed to a preload. Entries are never removed, so each URL is preloaded at
     * most once in this view model's life, even if that load failed.
     */
    private val preloadingRiveUrls = mutableSetOf<String>()
    /**
     * Shared by loadGamePage and loadChapterProgressPage, so a slower, older request cannot
     * overwrite gamePage after a newer one starts.
     */
    private var gamePageJob: Job? = null
    fun loadGamePage(chapterId: Int, pageSequence: Int) {
        gamePageJob?.cancel()
        gamePageJob = viewModelScope.launch {
            // 先尝试从缓存获取. The lock covers only the lookup; on a miss the fetch runs outside
            // it.
            val cachedPage = synchronized(pageCache) { pageCache[PageKey(chapterId, pageSequence)] }
            if (cachedPage != null) {
                // 缓存命中，直接使用: Rive assets are preloaded before the page is published,
                // adjacent pages after.
                preloadRiveAssets(cachedPage)
                _gamePage.value = Result.Success(cachedPage)
                preloadAdjacentPages(cachedPage)
                return@launch
            }
            // On a miss, every emission is published as it arrives, including Loading and Error.
            repository.pagedFlow(chapterId, pageSequence).collectLatest { result ->
                // A non-null page is cached before the result is published.
                if (result is Result.Success && result.data != null) cacheAndPreload(result.data)
                _gamePage.value = result
            }
        }
    }

    /**
     * The cache write is locked, but the preloads are launched outside the lock. The key comes
     * from the page's own chapterId and sequence, not the requested ones.
     */
    private fun cacheAndPreload(page: GamePageResponse) {
        synchronized(pageCache) {
            pageCache.put(PageKey(page.chapterId, page.sequence), page)
        }
        preloadRiveAssets(page)
        preloadAdjacentPages(page)
    }

    /**
     * Each call starts its own collection without cancelling an earlier one. The same holds for
     * loadInventory and loadPunchcardStatus.
     */
    fun loadGameChapters() {
        viewModelScope.launch {
            repository.fetchChapters()
                .collectLatest { result ->
                    _gameChapters.emit(result)
                }
        }
    }

    fun loadInventory() {
        viewModelScope.launch {
            // Queries coin and energy together in one batch.
            inventoryRepository.batchQuery(listOf("coin", "energy")).collectLatest { result ->
                _inventory.emit(result)
            }
        }
    }

    fun loadPunchcardStatus() {
        viewModelScope.launch {
            punchcardRepository.punchcardStatus.collectLatest { result ->
                _punchcardStatus.emit(result)
            }
        }
    }

    /**
     * Only the cache entry is removed. gamePage keeps whatever it last published.
     */
    fun invalidateGamePage(chapterId: Int, pageSequence: Int) {
        synchronized(pageCache) { pageCache.remove(PageKey(chapterId, pageSequence)) }
    }

    /**
     * toInt() narrows the Long id to match PageKey's Int chapter id. The progress page itself is
     * neither cached nor used to start preloads.
     */
    fun loadChapterProgressPage(chapterId: Long) {
        gamePageJob?.cancel()
        gamePageJob = viewModelScope.launch {
            repository.getChapterProgressPage(chapterId).collectLatest { result ->
                when (result) {
                    is Result.Success -> {
                        // Drop the cached copy first so later cache reads don't return the page as
                        // it was before this progress page was fetched.
                        result.data?.let { invalidateGamePage(chapterId.toInt(), it.sequence) }
                        _gamePage.value = result
                    }

                    is Result.Error -> {
                        _gamePage.value = Result.Error(
                            message = result.message,
                            code = result.code,
                            exception = result.exception
                        )
                    }

                    Result.Loading -> _gamePage.value = Result.Loading
                }
            }
        }
    }

    /**
     * This is not tracked by gamePageJob. Each Success with data calls loadGamePage, which cancels
     * the previous page job, so the last emitted sequence wins.
     */
    fun loadLastVisitedPage() {
        viewModelScope.launch {
            repository.getLastVisitedPageSequence().collectLatest { result ->
                if (result is Result.Success) result.data?.let { loadGamePage(it.chapterId, it.sequence) }
            }
        }
    }

    /**
     * Synchronous cache peek. A hit starts the same Rive and neighbour preloads as loadGamePage,
     * and a miss starts nothing.
     */
    fun getCachedGamePage(chapterId: Int, pageSequence: Int): GamePageResponse? {
        val page = synchronized(pageCache) {
            pageCache.get(PageKey(chapterId, pageSequence))
        }
        if (page != null) {
            preloadRiveAssets(page)
            preloadAdjacentPages(page)
        }
        return page
    }

    /**
     * Suspends until the flow completes and returns the data of the last Success. Returns null if
     * the flow emitted none. A fresh page replaces its cached copy.
     */
    suspend fun fetchFreshGamePage(chapterId: Int, pageSequence: Int): GamePageResponse? {
        var freshPage: GamePageResponse? = null
        // Unlike loadGamePage, this neither cancels gamePageJob nor touches gamePage. The result
        // reaches only the caller and the cache.
        repository.pagedFlow(chapterId, pageSequence).collect { result ->
            // Only a Success with non-null data is kept; caching comes before the page is kept.
            if (result is Result.Success && result.data != null) {
                cacheAndPreload(result.data)
                freshPage = result.data
            }
        }
        return freshPage
    }

    /**
     * This is not gated by preloadingRiveUrls, so it always calls the repository, even for a URL
     * that was already preloaded.
     */
    suspend fun getRiveBytes(url: String): ByteArray = withContext(Dispatchers.IO) {
        // A failed load gives no bytes, which the caller treats as nothing to show.
        (repository.loadRive(getApplication(), url) as? Result.Success)?.data ?: ByteArray(0)
    }

    /**
     * Only the two immediate neighbours are considered, and each goes through preloadPageIfAbsent.
     */
    private fun preloadAdjacentPages(page: GamePageResponse) {
        val chapterId = page.chapterId
        preloadPageIfAbsent(chapterId, page.previousPageSequence)
        preloadPageIfAbsent(chapterId, page.nextPageSequence)
    }

    private fun preloadPageIfAbsent(chapterId: Int, sequence: Int?) {
        // Both null and -1 skip the fetch. For example, a page with previousPageSequence -1 and
        // nextPageSequence 4 fetches only (chapterId, 4), and only if that key is not already
        // cached.
        val targetSequence = sequence ?: return
        if (targetSequence == -1) return
        val key = PageKey(chapterId, targetSequence)
        val isCached = synchronized(pageCache) { pageCache.containsKey(key) }
        if (isCached) return
        // The fetched neighbour is cached and its Rive assets are warmed; its own neighbours are
        // not preloaded.
        viewModelScope.launch {
            repository.pagedFlow(chapterId, targetSequence).collect { result ->
                val page = (result as? Result.Success)?.data ?: return@collect
                synchronized(pageCache) { pageCache.put(PageKey(page.chapterId, page.sequence), page) }
                preloadRiveAssets(page)
            }
        }
    }

    /**
     * Each URL reaches preloadRiveUrl only the first time markRivePreloading accepts it, and later
     * pages sharing that URL skip it.
     */
    private fun preloadRiveAssets(page: GamePageResponse) {
        val urls = extractRiveUrls(page)
        urls.forEach { riveUrl ->
            if (markRivePreloading(riveUrl)) {
                preloadRiveUrl(riveUrl)
            }
        }
    }

    /**
     * Levels contribute visualConfig and decorations contribute animationConfig. distinct
     * collapses repeats, so two levels using the same file yield one URL.
     */
    private fun extractRiveUrls(page: GamePageResponse): List<String> {
        val levelUrls = page.levels.mapNotNull { parseRiveUrl(it.visualConfig) }
        val decorationUrls = page.decorations.mapNotNull { parseRiveUrl(it.animationConfig) }
        return (levelUrls + decorationUrls).distinct()
    }

    /**
     * Set.add returns false if the URL is already present. Under the lock this becomes one
     * check-and-claim, so two threads passing the same URL cannot both get true.
     */
    private fun markRivePreloading(riveUrl: String): Boolean {
        synchronized(preloadingRiveUrls) {
            return preloadingRiveUrls.add(riveUrl)
        }
    }

    private fun preloadRiveUrl(riveUrl: String) {
        // The result is discarded and runCatching swallows any exception. A failed preload leaves
        // no trace, but its URL stays marked.
        viewModelScope.launch(Dispatchers.IO) {
            runCatching { repository.loadRive(getApplication(), riveUrl) }
        }
    }

    /**
     * Malformed JSON makes fromJson throw, and runCatching turns that into null. A missing riveUrl
     * also gives null, and takeIf turns a blank one into null.
     */
    private fun parseRiveUrl(configJson: String): String? {
        return runCatching {
            gson.fromJson(configJson, RiveConfig::class.java).riveUrl
        }.getOrNull()?.takeIf { it.isNotBlank() }
    }

    /**
     * Passes the repository's outcome and message through; the repository turns failures into a
     * return value instead of a thrown exception.
     */
    suspend fun unlockChapter(chapterId: Long): Pair<Boolean, String> = withContext(Dispatchers.IO) {
        // A null message becomes an empty string, so callers always receive non-null text.
        repository.unlockChapter(chapterId).let { (unlocked, message) -> unlocked to message.orEmpty() }
    }
}
