package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flowOn

/** Collects the review data from the repository into the view model. */
class ReviewLoadAction(
    private val viewModel: ReviewViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // flowOn moves the repository work to IO, while the collector still runs in the caller's
        // context.
        viewModel.repository.getReviewSummary()
            .flowOn(Dispatchers.IO)
            .collect(ReviewSummaryCollector(viewModel))
    }
}
