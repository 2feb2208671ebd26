/*
 * Reads all scene categories from the local database and passes each emission to a
 * MultiFlowCollector tied to the view model.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.ui.adapter.MultiFlowCollector
import kotlinx.coroutines.CoroutineScope

class LoadLocalCategoriesLambda(
    private val viewModel: RecommendViewModel
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        XLog.d("Getting categories from local database")
        // collect suspends until the DAO flow completes.
        viewModel.sceneRepository.database.sceneCategoryDao().getAllCategories()
            .collect(MultiFlowCollector(4, viewModel))
    }
}
