/*
 * Identifies a scene and a folder by id, serialized under keys folderId and sceneId.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class DeleteFavoriteSceneRequest(
    @SerializedName("folderId")
    val folderId: Long,
    @SerializedName("sceneId")
    val sceneId: Long
)
