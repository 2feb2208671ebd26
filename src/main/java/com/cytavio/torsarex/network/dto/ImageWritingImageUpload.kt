/*
 * Pairs an upload URL with an access URL, both required JSON strings.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingImageUpload(
    @SerializedName("upload_url") val uploadUrl: String,
    @SerializedName("access_url") val accessUrl: String
)
