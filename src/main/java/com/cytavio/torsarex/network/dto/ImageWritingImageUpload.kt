package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Both URLs are required strings; neither has a default value.
 */
data class ImageWritingImageUpload(
    @b("upload_url") val uploadUrl: String,
    @b("access_url") val accessUrl: String
)
