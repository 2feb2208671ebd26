/*
 * Mirrors each category list the database emits into the categories state.
 */
package com.cytavio.torsarex.viewmodel

import com.elvishew.xlog.XLog
import kotlin.collections.emptyList

private suspend fun PublicSceneDetailViewModel.LoadCategories() {
    try {
        database.sceneCategoryDao().getAllCategories().collect { categories ->
            _categories.value = categories
        }
    } catch (e: Exception) {
        XLog.e("Failed to load categories", e)
        // On failure, the categories become empty instead of keeping earlier values.
        _categories.value = emptyList()
    }
}
