package com.cytavio.torsarex.network.dto

import y0.b

/**
 * sceneContextData arrives as one non-null string and is not parsed here.
 */
data class StartLevelResponse(
    @b("sceneContextData")
    val sceneContextData: String
)
