/*
 * Request body that carries only the file extension of an image to be uploaded, sent by Gson as
 * "file_extension".
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ImageWritingImageUploadRequest(
    @field:SerializedName("file_extension")
    val fileExtension: String,
)
