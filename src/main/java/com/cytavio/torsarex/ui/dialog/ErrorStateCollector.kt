/*
 * Suspends while feeding the view model's errorMessage flow into a WordInputFlowCollector built
 * with mode 3.
 */
package com.cytavio.torsarex.ui.dialog

import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.collectErrorState(dialog: WordInputDialog) {
    dialog.viewModel.errorMessage.collect(WordInputFlowCollector(dialog, 3))
}
