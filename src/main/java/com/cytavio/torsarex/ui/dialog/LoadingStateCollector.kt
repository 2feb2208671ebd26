/*
 * Suspends while feeding the view model's isLoading flow into a WordInputFlowCollector with mode
 * 2.
 */
package com.cytavio.torsarex.ui.dialog

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.collectLoadingState(dialog: WordInputDialog) {
    dialog.viewModel.isLoading.collect(WordInputFlowCollector(dialog, 2))
}
