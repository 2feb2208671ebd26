/*
 * Gson model of three nullable image strings: map icon, background and decoration.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class GameImageResponse(
    @SerializedName("mapIcon")
    val mapIcon: String?,
    @SerializedName("backgroundImg")
    val backgroundImg: String?,
    @SerializedName("decorateImg")
    val decorateImg: String?
)
