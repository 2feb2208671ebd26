/*
 * Reads a folder's Long id, its name and its sceneCount from JSON.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class UpdateFolderResponse(
    @SerializedName("folderId") val folderId: Long,
    @SerializedName("name") val name: String,
    @SerializedName("sceneCount") val sceneCount: Int
)
