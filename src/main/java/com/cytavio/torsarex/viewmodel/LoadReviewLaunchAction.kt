/*
 * Publishes Loading, loads the sentences JSON for the item's server scene, builds launch data from
 * the item and that JSON, then publishes Success.
 */
package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.dto.ReviewLevelResponse

class LoadReviewLaunchAction(
    private val viewModel: ReviewViewModel,
    private val item: ReviewLevelResponse
) {
    suspend operator fun invoke() {
        // Loading goes out before the suspending load so observers can show progress.
        viewModel._reviewLaunchState.emit(Result.Loading)
        val sentencesJson = viewModel.loadSentencesJson(item.serverSceneId)
        val launchData = viewModel.buildReviewLaunchData(item, sentencesJson)
        viewModel._reviewLaunchState.emit(Result.Success(launchData))
    }
}
