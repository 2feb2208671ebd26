/*
 * Loads a scene by id from the local database and returns its server scene id, which may be null.
 * A missing scene is logged and returned as a 404 error.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.database.TorsaRexDatabase

internal class SceneServerIdLookup(
    private val database: TorsaRexDatabase,
    private val sceneId: Long
) {
    suspend operator fun invoke(): com.cytavio.torsarex.model.Result<Long?> {
        val scene = database.localSceneDao().getSceneById(sceneId)
            ?: run {
                XLog.e("Scene not found: $sceneId")
                return com.cytavio.torsarex.model.Result.Error(404, "场景不存在")
            }
        return com.cytavio.torsarex.model.Result.Success(scene.serverSceneId)
    }
}
