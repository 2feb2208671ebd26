/*
 * Fetches speech audio for one cache key and records its path in the scene TTS index, returning
 * the file, or null on any logged failure. The text sent is the part of the key after the first
 * '|', or the whole key if it has none.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.network.dto.TtsRequest
import java.io.File

internal class PrefetchTtsCoroutine(
    private val key: String,
    private val model: SentencesMemoryViewModel
) {
    suspend operator fun invoke(): File? {
        val resp = try {
            model.api.tts(TtsRequest(key.substringAfter('|')))
        } catch (e: Exception) {
            XLog.e("SentencesMemoryViewModel: prefetch tts error", e)
            return null
        }
        return try {
            val target = model.fileForKey(key)
            val path = if (target != null) model.downloadTtsToCache(resp, target) else model.downloadTtsToCache(resp)
            if (path != null) {
                // Records the target path when there is one, else the downloaded path.
                model.sceneTtsIndex[key] = (target ?: path).absolutePath
                model.persistSceneTtsIndex()
            }
            path
        } catch (e: Exception) {
            XLog.e("SentencesMemoryViewModel: prefetch tts error", e)
            null
        }
    }
}
