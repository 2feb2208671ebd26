/*
 * Emits an audio file to the view model's play-audio event flow and silently drops any exception
 * the emit throws.
 */
package com.cytavio.torsarex.viewmodel

import java.io.File

class PlayAudioCoroutine(
    private val sentencesMemoryViewModel: SentencesMemoryViewModel,
    private val file: File
) {
    suspend operator fun invoke() {
        try {
            sentencesMemoryViewModel._playAudioEvent.emit(file)
        } catch (e: Exception) {
            // 发送失败时忽略
        }
    }
}
