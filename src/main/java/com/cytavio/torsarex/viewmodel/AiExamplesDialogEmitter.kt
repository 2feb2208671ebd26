/*
 * Emits the scene title and keywords as one pair on the view model's AI-examples dialog event
 * flow.
 */
package com.cytavio.torsarex.viewmodel

import kotlinx.coroutines.CoroutineScope

/**
 * AI例句对话框发射 Lambda
 */
class AiExamplesDialogEmitter(
    private val viewModel: SceneDetailViewModel,
    private val sceneTitle: String,
    private val keywords: String
) {
    suspend operator fun invoke(scope: CoroutineScope) = viewModel._showAiExamplesDialogEvent.emit(
        sceneTitle to keywords
    )
}
