package com.cytavio.torsarex.viewmodel

/**
 * Resumes <code>callChat</code> of the owning view model from its saved continuation state.
 */
internal class CallChatContinuation(private val model: TextChatViewModel) {
    /**
     * Passes a null argument. The result and any exception from callChat reach the caller
     * unchanged.
     */
    suspend operator fun invoke() = model.callChat(null)
}
