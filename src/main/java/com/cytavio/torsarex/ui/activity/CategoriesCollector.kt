/*
 * Stores each emitted category list on the activity, and rebuilds the category spinner only while
 * edit mode is on.
 */
package com.cytavio.torsarex.ui.activity

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.entity.LocalSceneCategory
import kotlinx.coroutines.flow.FlowCollector

internal class CategoriesCollector(
    private val activity: SceneDetailActivity
) : FlowCollector<List<LocalSceneCategory>> {
    override suspend fun emit(categories: List<LocalSceneCategory>) {
        activity.categories = categories
        XLog.d("Categories loaded: ${categories.size} items")
        // 当分类数据加载完成后，设置spinner
        if (activity.isEditMode) {
            activity.setupCategorySpinner()
        }
    }
}
