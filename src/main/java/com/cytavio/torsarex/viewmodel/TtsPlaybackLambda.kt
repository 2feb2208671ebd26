package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

private suspend fun SentencesMemoryViewModel.playTts(scope: CoroutineScope, type: ExerciseType, text: String, isImageWriting: Boolean) {
    val cacheKey = ttsKey(type, text, isImageWriting)
    // Quick path: cache hit returns immediately
    cachedTtsFile(cacheKey)?.let { _playAudioEvent.emit(it); return }
    // Dedup: reuse in-flight task for same key (avoids duplicate TTS API calls)
    val deferred = ttsInFlight.getOrPut(cacheKey) {
        scope.async(Dispatchers.IO) { TtsFileRequest(this@playTts, cacheKey, text, isImageWriting)(this) }
    }
    emitTtsResult(cacheKey, deferred)
}
