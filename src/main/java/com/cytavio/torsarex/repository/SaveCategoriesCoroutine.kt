/*
 * Converts server category responses into entities and inserts them as one batch. Any exception is
 * logged and swallowed, so callers get no failure signal.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.network.dto.CategoryResponse

suspend fun FolderRepository.saveCategories(categories: List<CategoryResponse>) {
        try {
            XLog.d("Saving ${categories.size} categories to local database")
            val categoryEntities = categories.toCategoryEntities()
            database.sceneCategoryDao().insertCategories(categoryEntities)
            XLog.d("Categories saved to local database successfully")
        } catch (e: Exception) {
            XLog.e("Failed to save categories to local database", e)
        }
    }
