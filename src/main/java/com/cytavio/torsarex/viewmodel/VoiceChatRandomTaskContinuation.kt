package com.cytavio.torsarex.viewmodel

internal class VoiceChatRandomTaskContinuation(private val viewModel: VoiceChatViewModel) {
    /**
     * Runs startRandomTaskChat to completion; any exception reaches the caller.
     */
    suspend fun resume() {
        return viewModel.startRandomTaskChat()
    }
}
