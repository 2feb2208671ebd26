/*
 * Gson request body that sends one image URL under image_url.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class AiImageRecognizeRequest(
    @SerializedName("image_url") val imageUrl: String
)
