/*
 * Collects the view model's search results into the dialog through the index-0 collector.
 */
package com.cytavio.torsarex.ui.dialog

import kotlinx.coroutines.CoroutineScope

class SearchResultsCollectorLambda(val dialog: WordInputDialog) {
    suspend fun CoroutineScope.invoke() {
        dialog.viewModel.searchResults.collect(WordInputFlowCollector(dialog, 0))
    }
}
