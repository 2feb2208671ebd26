package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.CoroutineScope
import java.io.File

/** Recognizes speech in the recorded file and passes the text to the callback. */
class AsrRecognizeAction(
    private val callback: ((text: String?) -> Unit),
    private val model: SentencesMemoryViewModel,
    private val file: File,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The callback runs after recognition returns and may receive null.
        callback(model.asrRecognize(null, file, false))
    }
}
