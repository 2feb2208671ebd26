/*
 * Feeds each emitted pending-review list into the review state; upstream work runs on IO, while
 * updates run in the caller's context.
 */
package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

internal suspend fun ReviewViewModel.loadReviews() {
    repository.getPendingReviews()
        .flowOn(Dispatchers.IO)
        .collect { scenes ->
            updateReviewListState(scenes)
        }
}
