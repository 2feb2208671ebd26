/*
 * Request body sent as JSON with a single "resourceTag" field.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class GameImageRequest(
    @SerializedName("resourceTag")
    val resourceTag: String
)
