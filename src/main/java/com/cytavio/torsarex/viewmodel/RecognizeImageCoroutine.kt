package com.cytavio.torsarex.viewmodel

import java.io.File

/**
 * Recognizes the speech in [file] and passes the recognized text to [callback].
 */
suspend fun SentencesMemoryViewModel.recognizeImageCoroutine(callback: (String) -> Unit, file: File) {
    // The callback runs only once recognition returns. Exceptions reach the caller.
    callback(asrRecognize(file, "IMAGE_WRITING_SPEAKING", true))
}
