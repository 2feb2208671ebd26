package com.cytavio.torsarex.viewmodel

internal class ShowAiExpandDialogLambda(private val viewModel: WordAnnotationViewModel) {
    suspend fun invoke() {
        // The Unit value carries no data; only the emission itself matters.
        viewModel._showAiExpandDialogEvent.emit(Unit)
    }
}
