package com.cytavio.torsarex.network.dto

import y0.b

/**
 * Removes one scene from one folder, so both IDs are required.
 */
data class DeleteFavoriteSceneRequest(
    @b("folderId")
    val folderId: Long,
    @b("sceneId")
    val sceneId: Long
)
