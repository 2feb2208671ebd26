package com.cytavio.torsarex.viewmodel

internal class FetchLocalSceneIdLambda(
    private val viewModel: SceneDetailViewModel,
    private val serverSceneId: Long
) {
    suspend fun invoke(): Long {
        // Returns -1 when no local scene matches the server id.
        return viewModel.sceneRepository.getSceneByServerId(serverSceneId)?.id ?: -1L
    }
}
