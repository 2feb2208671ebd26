package com.cytavio.torsarex.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.GameChapterListItemDto
import com.cytavio.torsarex.network.dto.GamePageResponse
import com.cytavio.torsarex.network.dto.GetUserTeasureInventoryResponse
import com.cytavio.torsarex.network.dto.PunchcardStatus
import com.cytavio.torsarex.network.dto.RiveConfig
import com.cytavio.torsarex.repository.InventoryRepository
import com.cytavio.torsarex.repository.RiveRepository
import com.cytavio.torsarex.repository.UserProfileStore
import kotlinx.coroutines.Dispatchers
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
    private val _gamePage = MutableStateFlow<Result<GamePageResponse>>(Result.Loading)
    val gamePage: StateFlow<Result<GamePageResponse>> = _gamePage.asStateFlow()
    private val _gameChapters = MutableSharedFlow<Result<List<GameChapterListItemDto>>>()
    val gameChapters: SharedFlow<Result<List<GameChapterListItemDto>>> =
        _gameChapters.asSharedFlow()
    private val _inventory =
        MutableSharedFlow<Result<GetUserTeasureInventoryResponse>>()
    val inventory: SharedFlow<Result<GetUserTeasureInventoryResponse>> =
        _inventory.asSharedFlow()
    private val _punchcardStatus = MutableSharedFlow<Result<PunchcardStatus>>()
    val punchcardStatus: SharedFlow<Result<PunchcardStatus>> =
        _punchcardStatus.asSharedFlow()
    /**
     * A URL is only added here and never removed, so each Rive URL is preloaded at most once for
     * the lifetime of this ViewModel. Access goes through its own monitor.
     */
    private val preloadingRiveUrls = mutableSetOf<String>()
    fun loadGamePage(chapterId: Int, pageSequence: Int) {
        viewModelScope.launch {
            // collectLatest cancels the handler for an older emission when a newer one arrives.
            // Only Success results are cached and trigger preloading.
            repository.pagedFlow(chapterId, pageSequence).collectLatest { result ->
                _gamePage.value = result
                when (result) {
                    is Result.Success -> {
                        cacheAndPreload(result.data)
                    }
                    is Result.Loading -> {}
                    is Result.Error -> {}
                }
            }
        }
    }

    private fun cacheAndPreload(page: GamePageResponse) {
        synchronized(pageCache) {
            // The key comes from the page's own chapterId and sequence, not from the arguments
            // passed to loadGamePage.
            pageCache.put(PageKey(page.chapterId, page.sequence), page)
        }
        preloadRiveAssets(page)
        preloadAdjacentPages(page)
    }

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
            inventoryRepository.inventory.collectLatest { result ->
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

    fun invalidateGamePage(chapterId: Int, pageSequence: Int) {
        synchronized(pageCache) { pageCache.remove(PageKey(chapterId, pageSequence)) }
    }

    fun loadChapterProgressPage(chapterId: Long) {
        viewModelScope.launch {
            repository.deleteLocalProgress(chapterId).collectLatest { result ->
                when (result) {
                    is Result.Success -> {
                        // Drop the cached copy first so later cache reads don't return the page as
                        // it was before the local progress was deleted.
                        invalidateGamePage(chapterId.toInt(), result.data.targetSequence)
                        _gamePage.value = repository.loadLocalPage(chapterId.toInt(), result.data.targetSequence)
                    }

                    is Result.Error -> {
                        _gamePage.value = Result.Error(
                            message = result.message,
                            code = result.code,
                            throwable = result.throwable
                        )
                    }

                    Result.Loading -> _gamePage.value = Result.Loading
                }
            }
        }
    }

    fun loadLastVisitedPage() {
        viewModelScope.launch {
            repository.getLastVisitedPageSequence().collectLatest { result ->
                if (result is Result.Success) loadGamePage(result.data.chapterId, result.data.sequence)
            }
        }
    }

    /**
     * Returns null on a miss without fetching anything. A hit also warms the page's Rive assets
     * and its neighbouring pages.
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
     * the flow emitted none.
     */
    suspend fun fetchFreshGamePage(chapterId: Int, pageSequence: Int): GamePageResponse? {
        var freshPage: GamePageResponse? = null
        repository.pagedFlow(chapterId, pageSequence).collect { result ->
            if (result is Result.Success) freshPage = result.data
        }
        return freshPage
    }

    /**
     * Runs on the IO dispatcher, so callers on the main thread are not blocked.
     */
    suspend fun getRiveBytes(url: String): ByteArray = withContext(Dispatchers.IO) {
        ImageLoaderSingleton.loadCachedRiveFile(url)
    }

    private fun preloadAdjacentPages(page: GamePageResponse) {
        val chapterId = page.chapterId
        preloadPageIfAbsent(chapterId, page.previousPageSequence)
        preloadPageIfAbsent(chapterId, page.nextPageSequence)
    }

    private fun preloadPageIfAbsent(chapterId: Int, sequence: Int?) {
        // A null or -1 sequence means there is no neighbouring page on that side.
        val targetSequence = sequence ?: return
        if (targetSequence == -1) return
        val key = PageKey(chapterId, targetSequence)
        val isCached = synchronized(pageCache) { pageCache.containsKey(key) }
        if (isCached) return
        // The fetched neighbour is not put into pageCache. Only its Rive assets are warmed.
        viewModelScope.launch {
            val freshPage = fetchFreshGamePage(chapterId, targetSequence) ?: return@launch
            preloadRiveAssets(freshPage)
        }
    }

    private fun preloadRiveAssets(page: GamePageResponse) {
        val urls = extractRiveUrls(page)
        urls.forEach { riveUrl ->
            if (markRivePreloading(riveUrl)) {
                preloadRiveUrl(riveUrl)
            }
        }
    }

    private fun extractRiveUrls(page: GamePageResponse): List<String> {
        val levelUrls = page.levels.mapNotNull { parseRiveUrl(it.visualConfig) }
        val decorationUrls = page.decorations.mapNotNull { parseRiveUrl(it.animationConfig) }
        // distinct() removes duplicates within one page. Duplicates across pages are filtered by
        // markRivePreloading.
        return (levelUrls + decorationUrls).distinct()
    }

    private fun markRivePreloading(riveUrl: String): Boolean {
        synchronized(preloadingRiveUrls) {
            // Set.add returns false when the URL is already present, so only the first caller
            // preloads it.
            return preloadingRiveUrls.add(riveUrl)
        }
    }

    private fun preloadRiveUrl(riveUrl: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Failures are ignored, and the URL stays marked, so it is not retried.
            runCatching { ImageLoaderSingleton.loadCachedRiveFile(riveUrl) }
        }
    }

    /**
     * Malformed JSON, a missing URL or a blank URL all yield null, and that entry is skipped.
     */
    private fun parseRiveUrl(configJson: String): String? {
        return runCatching {
            gson.d(RiveConfig::class.java, configJson).riveUrl
        }.getOrNull()?.takeIf { it.isNotBlank() }
    }

    /**
     * Failures are turned into a return value instead of a thrown exception. Success gives an
     * empty message. A failure with no message falls back to "解锁失败".
     */
    suspend fun unlockChapter(chapterId: Long): Pair<Boolean, String> = withContext(Dispatchers.IO) {
        runCatching { repository.unlockChapter(chapterId) }.fold(
            onSuccess = { true to "" },
            onFailure = { false to (it.message ?: "解锁失败") }
        )
    }
}
