package com.cytavio.torsarex.viewmodel

class SummarizeEmptyToastCoroutine(private val textChatViewModel: TextChatViewModel) {
    suspend operator fun invoke() {
        // Emits only a fixed toast text and changes no other view model state.
        textChatViewModel._toastEvent.emit("暂无可总结内容")
    }
}
