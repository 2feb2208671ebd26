/*
 * Carries a presigned upload URL, its storage key and a public access URL for one object, plus an
 * integer expiresIn.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class PresignedUrlData(
    @SerializedName("uploadUrl")
    val uploadUrl: String,      // 预签名上传URL
    @SerializedName("keyName")
    val keyName: String,        // 对象存储Key
    @SerializedName("accessUrl")
    val accessUrl: String,      // 公开访问URL
    @SerializedName("expiresIn")
    val expiresIn: Int
)
