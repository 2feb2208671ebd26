package com.cytavio.torsarex.viewmodel

internal class UpdateQuotaStateContinuation(
    private val viewModel: ImageWritingAsrQuotaViewModel
) {
    suspend operator fun invoke() {
        // Calls updateQuotaState with isResume fixed to false.
        viewModel.updateQuotaState(isResume = false)
    }
}
