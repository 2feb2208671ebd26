package com.cytavio.torsarex.ui.activity

import android.widget.Toast

private suspend fun VoiceChatActivity.requestInlineCorrection(msg: VoiceMsg) {
    // The trimmed text is both the blank check and the text sent for analysis.
    val inputText = msg.text.trim()
    if (inputText.isBlank()) {
        Toast.makeText(this, "No text to correct", Toast.LENGTH_SHORT).show()
        return
    }
    // A null analyse ends the request silently, without a toast.
    val analyse = viewModel.fetchAnalyse(5, inputText) ?: return
    val result = extractInlineCorrection(analyse, inputText)
    if (result.correctedText.isBlank()) {
        Toast.makeText(this, "No correction result", Toast.LENGTH_SHORT).show()
        return
    }
    showInlineCorrection(msg.id, result)
}
