/*
 * Recognises speech in a recorded file through the view model and passes the text to onDone; a
 * null result becomes an empty string.
 */
package com.cytavio.torsarex.viewmodel

import java.io.File

/**
 * 语音识别:调用 [SentencesMemoryViewModel.asrRecognize] 后回调识别文本。
 */
class RecognizeRecordingAction(
    private val model: SentencesMemoryViewModel,
    private val file: File,
    private val onDone: (String) -> Unit
) {
    suspend fun run() {
        onDone(model.asrRecognize(null, file, false) ?: "")
    }
}
