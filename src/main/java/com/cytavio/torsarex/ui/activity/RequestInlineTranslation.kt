package com.cytavio.torsarex.ui.activity

import android.widget.Toast

private suspend fun VoiceChatActivity.requestInlineTranslation(msg: VoiceMsg) {
    // The trimmed text is both checked and sent for analysis.
    val inputText = msg.text.trim()
    if (inputText.isBlank()) {
        Toast.makeText(this, "没有可翻译的文本", Toast.LENGTH_SHORT).show()
        return
    }
    // A null analyse ends the request silently, without a toast.
    val analyse = viewModel.fetchAnalyse(3, inputText) ?: return
    val translation = extractInlineTranslation(analyse)
    if (translation.isBlank()) {
        Toast.makeText(this, "暂无翻译结果", Toast.LENGTH_SHORT).show()
        return
    }
    showInlineTranslation(msg.id, translation)
}
