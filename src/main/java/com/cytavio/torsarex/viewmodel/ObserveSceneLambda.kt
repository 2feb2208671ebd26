package com.cytavio.torsarex.viewmodel

import com.cytavio.torsarex.ui.adapter.MultiFlowCollector

private suspend fun SceneDetailViewModel.observeScene() {
    // Suspends for as long as sceneFlow keeps emitting.
    sceneRepository.sceneFlow.collect(MultiFlowCollector(7, this))
}
