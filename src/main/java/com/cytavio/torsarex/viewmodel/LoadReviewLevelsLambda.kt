/*
 * Collects the review history of the item's level with limit 20 on the IO dispatcher, and hands
 * each emission to a ReviewHistoryCollector built with the view model and item.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.network.dto.ReviewLevelResponse
import kotlinx.coroutines.flow.flowOn

internal class LoadReviewLevelsLambda(
    private val viewModel: ReviewViewModel,
    private val item: ReviewLevelResponse
) {
    suspend operator fun invoke() {
        viewModel.repository.getReviewHistory(item.levelId, limit = 20).let { flow ->
            flow.flowOn(kotlinx.coroutines.Dispatchers.IO).collect(
                ReviewHistoryCollector(viewModel, item)
            )
        }
    }
}
