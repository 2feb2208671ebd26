/*
 * Returns the TTS audio file for the text, reusing an existing non-empty file and otherwise
 * fetching audio from aiApiService and saving it.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.network.dto.TtsRequest
import java.io.File

internal suspend fun CommonExpressionsViewModel.generateTtsFile(text: String): File? {
    val targetFile = createTtsFile(text)
    if (targetFile.exists() && targetFile.length() > 0) {
        return targetFile
    }

    // Any failure in the request or the save is logged and yields null.
    return runCatching {
        val body = aiApiService.tts(TtsRequest(text))
        saveBodyToFile(body, targetFile)
    }.onFailure { error ->
        XLog.e("常用表达 TTS 生成失败", error)
    }.getOrNull()
}
