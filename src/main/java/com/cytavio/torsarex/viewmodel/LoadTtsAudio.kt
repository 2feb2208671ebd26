package com.cytavio.torsarex.viewmodel

import java.io.File
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

private suspend fun SentencesMemoryViewModel.LoadTtsAudio(
    semaphore: Semaphore,
    k: String
) {
    coroutineScope {
        // Limits concurrent loads to the semaphore's permits.
        semaphore.withPermit {
            var job: Deferred<File?>? = null
            try {
                // Reuse a request already in flight for the same key
                job = ttsInFlight[k] ?: async(Dispatchers.IO) {
                    null as File?
                }.also { ttsInFlight[k] = it }
                // 等待（不保存结果）
                job.await()
            } catch (e: Exception) {
                // Failures are ignored; the entry is still cleared below
            } finally {
                // Removes the entry only if it still maps to this job, so a later request's job
                // under the same key survives.
                job?.let { ttsInFlight.remove(k, it) }
            }
        }
    }
}
