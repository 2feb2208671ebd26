/*
 * Gson model that maps a response's "scenes" array to scene items.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class FolderScenesResponse(
    @SerializedName("scenes")
    val scenes: List<FolderSceneItem>
)
