package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * The scenes list is non-nullable and has no default value.
 */
data class FolderScenesResponse(
    @b("scenes")
    val scenes: List<FolderSceneItem>
)
