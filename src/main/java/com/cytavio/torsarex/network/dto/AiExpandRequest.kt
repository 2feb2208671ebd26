/*
 * Gson request body pairing a scene with a keyword.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class AiExpandRequest(
    @SerializedName("scene") val scene: String,
    @SerializedName("keyword") val keyword: String
)
