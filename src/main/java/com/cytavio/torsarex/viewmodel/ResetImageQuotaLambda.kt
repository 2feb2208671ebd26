package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.CoroutineScope

class ResetImageQuotaLambda(
    private val viewModel: ImageWritingAsrQuotaViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Every run sets the quota state to false, whatever the scope.
        viewModel.updateQuotaState(false)
    }
}
