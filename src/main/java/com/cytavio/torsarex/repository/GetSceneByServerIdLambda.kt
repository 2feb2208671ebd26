/*
 * Delegates to the local scene DAO's lookup by server scene ID; the result may be null.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.database.entity.LocalScene

/**
 * 通过服务端ID获取本地场景
 */
suspend fun FolderRepository.getSceneByServerId(serverSceneId: Long): LocalScene? {
        return this.database.localSceneDao().getSceneByServerId(serverSceneId)
    }
