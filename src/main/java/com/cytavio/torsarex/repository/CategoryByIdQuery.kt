/*
 * Looks up one scene category by the id fixed at construction, reading it directly through the
 * repository database's category DAO.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.database.entity.LocalSceneCategory
import kotlinx.coroutines.CoroutineScope

/**
 * 场景分类查询用例
 */
class CategoryByIdQuery(private val folderRepository: FolderRepository, private val id: Long) {
    /**
     * 执行查询场景分类操作
     *
     * @return 场景分类
     */
    suspend operator fun CoroutineScope.invoke(): LocalSceneCategory? {
        // The nullable result is returned unchanged, so callers must handle a missing category.
        return folderRepository.database.sceneCategoryDao().getCategoryById(id)
    }
}
