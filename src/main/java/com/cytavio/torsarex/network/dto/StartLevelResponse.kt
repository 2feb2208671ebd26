package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * sceneContextData arrives as one non-null string and is not parsed here.
 */
data class StartLevelResponse(
    @b("sceneContextData")
    val sceneContextData: String
)
