/*
 * Holds the single sceneContextData string that Gson reads from a JSON reply.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class StartLevelResponse(
    @SerializedName("sceneContextData")
    val sceneContextData: String
)
