package com.cytavio.torsarex.viewmodel

class StartChatContinuation(private val viewModel: VoiceChatViewModel) {
    public suspend operator fun invoke(): Unit {
        // Pure delegation; completes or fails exactly as startChat does.
        return viewModel.startChat()
    }
}
