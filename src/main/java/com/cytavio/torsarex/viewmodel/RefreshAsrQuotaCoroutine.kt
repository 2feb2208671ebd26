package com.cytavio.torsarex.viewmodel

internal class RefreshAsrQuotaCoroutine(
    private val model: ImageWritingAsrQuotaViewModel,
) {
    suspend fun invoke() {
        // Passes true to updateQuotaState, whose handling of the flag decides the refresh.
        model.updateQuotaState(true)
    }
}
