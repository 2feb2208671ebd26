/*
 * Extension on FolderRepository that looks up a local scene category by its server-side id, or
 * returns null.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.database.entity.LocalSceneCategory

internal suspend fun FolderRepository.getCategoryByServerId(
    serverCategoryId: Int
): LocalSceneCategory? = database.sceneCategoryDao().getCategoryByServerId(serverCategoryId)
