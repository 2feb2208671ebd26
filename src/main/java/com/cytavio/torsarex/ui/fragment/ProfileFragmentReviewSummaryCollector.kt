/*
 * Passes the pending and overdue review counts to updateReviewEntry.
 */
package com.cytavio.torsarex.ui.fragment

import com.cytavio.torsarex.network.dto.ReviewSummaryResponse

import kotlinx.coroutines.flow.FlowCollector

internal class ProfileFragmentReviewSummaryCollector(private val fragment: ProfileFragment) : FlowCollector<ReviewSummaryResponse?> {
    override suspend fun emit(value: ReviewSummaryResponse?) {
        // A null summary is reported as zero pending and zero overdue instead of being skipped.
        fragment.updateReviewEntry(value?.pendingReviewCount ?: 0L, value?.overdueReviewCount ?: 0L)
    }
}
