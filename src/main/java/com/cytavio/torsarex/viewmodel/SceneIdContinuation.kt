package com.cytavio.torsarex.viewmodel

/**
 * Calls [SceneDetailViewModel.getSceneId] with an id of zero.
 */
class SceneIdContinuation(private val viewModel: SceneDetailViewModel) {
    /**
     * Zero is always passed as the id, and getSceneId's result is returned unchanged.
     */
    suspend operator fun invoke() = viewModel.getSceneId(0L)
}
