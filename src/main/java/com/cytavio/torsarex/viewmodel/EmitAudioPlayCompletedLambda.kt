/*
 * Emits a single Unit on the view model's audio-completion event, and any exception thrown by the
 * emit is caught and dropped.
 */
package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlin.Unit

class EmitAudioPlayCompletedLambda(
    private val viewModel: SentencesMemoryViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            viewModel._audioPlayCompletedEvent.emit(Unit)
        } catch (e: Exception) {
            // 忽略事件发送失败
        }
    }
}
