/*
 * Forwards a key, text and image-writing flag to the sentences memory view model's TTS file
 * request and returns its result.
 */
package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * TTS 文件请求 Lambda
 */
class TtsFileRequest(
    private val viewModel: SentencesMemoryViewModel,
    private val key: String,
    private val text: String,
    private val isImageWriting: Boolean
) {
    suspend operator fun invoke(scope: CoroutineScope) = viewModel.requestTtsFile(key, text, isImageWriting)
}
