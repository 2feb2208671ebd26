package com.cytavio.torsarex.viewmodel

/**
 * Loads the Rive bytes for the url and drops the url from the preloading set when nothing was loaded.
 */
class UrlPreloadTask(
    private val viewModel: GameViewModel,
    private val url: String
) {
    suspend operator fun invoke() {
        val bytes = viewModel.getRiveBytes(url)
        // The url is dropped only when nothing loaded, so it can be preloaded again later. Removal
        // locks the set itself, so other writers must lock the same object.
        if (bytes == null) {
            synchronized(viewModel.preloadingRiveUrls) {
                viewModel.preloadingRiveUrls.remove(url)
            }
        }
    }
}
