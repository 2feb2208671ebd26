package com.cytavio.torsarex.viewmodel

internal class TranslationQuotaContinuation(
    private val model: ImageWritingTranslationQuotaViewModel,
) {
    suspend fun invoke() {
        // Calls updateQuotaState with no argument, unlike the ASR quota refresh.
        model.updateQuotaState()
    }
}
