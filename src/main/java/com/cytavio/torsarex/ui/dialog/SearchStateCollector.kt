/*
 * Suspends while feeding the view model's wordDetail flow into a WordInputFlowCollector with mode
 * 1.
 */
package com.cytavio.torsarex.ui.dialog

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.collectSearchState(dialog: WordInputDialog) {
    dialog.viewModel.wordDetail.collect(WordInputFlowCollector(dialog, 1))
}
