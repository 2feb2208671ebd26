/*
 * Prefetches sentences for the given keys inside coroutineScope, so run returns only once every
 * child coroutine finishes. A semaphore with concurrency permits limits how many run at once, and
 * any failure is swallowed.
 */
package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore

internal class PrefetchSentencesContinuation(
    private val concurrency: Int,
    private val keysToPrefetch: List<String>,
    private val viewModel: SentencesMemoryViewModel
) {
    suspend fun run() {
        val semaphore = Semaphore(concurrency)
        try {
            coroutineScope(SentencesPrefetchLambda(keysToPrefetch, semaphore, viewModel, null))
        } catch (e: Exception) {
            // Prefetch failures are ignored
        }
    }
}
