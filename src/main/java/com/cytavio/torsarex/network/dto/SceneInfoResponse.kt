package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonKey

/**
 * Status is numeric, and data is declared non-null.
 */
data class SceneInfoResponse(
    @JsonKey("status") val status: Int,
    @JsonKey("message") val message: String,
    @JsonKey("data") val data: SceneInfoData
)
