package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Removes one scene from one folder, so both IDs are required.
 */
data class DeleteFavoriteSceneRequest(
    @b("folderId")
    val folderId: Long,
    @b("sceneId")
    val sceneId: Long
)
