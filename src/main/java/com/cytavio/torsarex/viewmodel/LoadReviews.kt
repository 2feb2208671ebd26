package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

private suspend fun ReviewViewModel.LoadReviews() {
    repository.getPendingReviews()
        .flowOn(Dispatchers.IO)
        .collect { scenes ->
            _pendingReviews.value = scenes
        }
}
