/*
 * Marks one list position as loading while its sentence's TTS file is fetched, then clears the
 * marker and emits the result for that position.
 */
package com.cytavio.torsarex.viewmodel

/**
 * 常用表达播放时请求 TTS:先置位加载中 -> 请求音频文件 -> 清位 -> 发射结果。
 */
class TtsAudioLoadAction(
    private val model: CommonExpressionsViewModel,
    private val position: Int,
    private val sentence: String
) {
    suspend fun run() {
        model._loadingAudioPosition.value = position
        val file = model.requestTtsFile(sentence)
        model._loadingAudioPosition.value = null
        model.emitAudioResult(position, file)
    }
}
