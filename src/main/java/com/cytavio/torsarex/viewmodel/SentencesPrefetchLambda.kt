/*
 * Launches one IO coroutine per key in the caller's scope. Every coroutine runs LoadTtsAudio with
 * the same semaphore.
 */
package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

internal class SentencesPrefetchLambda(
    private val keysToPrefetch: List<String>,
    private val semaphore: Semaphore,
    private val viewModel: SentencesMemoryViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // launch returns at once, so invoke does not wait for any load. An empty key list launches
        // nothing.
        this.keysToPrefetch.forEach { key ->
            scope.launch(Dispatchers.IO, block = LoadTtsAudio(this.semaphore, this.viewModel, key))
        }
    }
}
