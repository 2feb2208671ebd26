package com.cytavio.torsarex.viewmodel

internal class EmptyToastContinuation(
    private val viewModel: VoiceChatViewModel
) {
    suspend fun run() {
        // Emits the fixed no-content message; run suspends until emit returns.
        viewModel._toastEvent.emit("暂无可总结内容")
    }
}
