/*
 * Response envelope pairing a numeric status and message with SceneInfoData holding the sceneId.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class SceneInfoResponse(
    @SerializedName("status") val status: Int,
    @SerializedName("message") val message: String,
    @SerializedName("data") val data: SceneInfoData
)
