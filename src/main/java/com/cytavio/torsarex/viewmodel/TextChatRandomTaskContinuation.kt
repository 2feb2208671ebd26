package com.cytavio.torsarex.viewmodel

internal class TextChatRandomTaskContinuation(private val viewModel: TextChatViewModel) {
    /**
     * Calls callRandomTaskChat with null and returns its result as is.
     */
    suspend fun resume(): Any? {
        return viewModel.callRandomTaskChat(null)
    }
}
