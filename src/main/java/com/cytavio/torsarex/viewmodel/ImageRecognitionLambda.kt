package com.cytavio.torsarex.viewmodel

import androidx.lifecycle.viewModelScope
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

fun WordAnnotationViewModel.recognizeImage(imageUrl: String) {
    viewModelScope.launch {
        try {
            XLog.d("Starting synchronous image recognition for URL: $imageUrl")

            // Idle is set first so that Processing is always a new transition, even if the
            // previous state was also Processing.
            _recognitionState.value = RecognitionState.Idle
            _recognitionState.value = RecognitionState.Processing()

            // 同步调用识别，最长等待 90 秒
            val recognizeResult = withTimeoutOrNull(90_000) {
                // On timeout the result is null and matches neither branch, so the state stays
                // Processing and nothing is emitted.
                recognizeWordImage(imageUrl)
            }

            if (recognizeResult is Result.Success) {
                val data = recognizeResult.data
                // Sensitive images are reported as error 400, using the server message or a
                // default text.
                if (data.sensitive) {
                    val message = data.message?.takeIf { it.isNotBlank() } ?: "敏感内容无法识别"
                    XLog.w("Image recognition skipped: $message")
                    _recognitionState.value = RecognitionState.Error(message)
                    _recognitionResult.emit(Result.Error(400, message))
                    return@launch
                }

                val annotationObjects = convertAiRecognitionToAnnotations(data)
                XLog.d("Image recognition completed: ${annotationObjects.size} objects")
                _recognitionState.value = RecognitionState.Ready
                _recognitionResult.emit(Result.Success(annotationObjects))
            } else if (recognizeResult is Result.Error) {
                XLog.e("Image recognition failed: ${recognizeResult.message}")
                _recognitionState.value = RecognitionState.Error(recognizeResult.message)
                _recognitionResult.emit(recognizeResult)
            }
        } catch (e: Exception) {
            // Unexpected exceptions become error 500 in both the state and the emitted result.
            XLog.e("Error recognizing image", e)
            val errorMsg = "识图失败: ${e.message}"
            _recognitionState.value = RecognitionState.Error(errorMsg)
            _recognitionResult.emit(Result.Error(500, errorMsg, e))
        }
    }
}
