package com.cytavio.torsarex.network.dto

import y0.b

/**
 * The scenes list is non-nullable and has no default value.
 */
data class FolderScenesResponse(
    @b("scenes")
    val scenes: List<FolderSceneItem>
)
