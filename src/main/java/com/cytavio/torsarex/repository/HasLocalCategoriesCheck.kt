/*
 * Reports whether any scene categories are stored locally by counting rows through the database's
 * sceneCategoryDao and logging that count.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import kotlinx.coroutines.CoroutineScope

/**
 * 检查是否有本地分类
 *
 * @property repository 仓库实例
 */
internal class HasLocalCategoriesCheck(
    private val repository: FolderRepository
) {
    /**
     * 执行检查本地分类的流程
     *
     * @return 是否有本地分类
     */
    suspend operator fun invoke(scope: CoroutineScope): Boolean {
        val count = repository.database.sceneCategoryDao().getCategoryCount()
        XLog.d("Local categories count: $count")
        // A count of zero gives false; any positive count gives true.
        return count > 0
    }
}
