package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * keyName names the stored object; expiresIn is a bare Int with no unit given.
 */
data class PresignedUrlData(
    @b("uploadUrl")
    val uploadUrl: String,      // 预签名上传URL
    @b("keyName")
    val keyName: String,        // 对象存储Key
    @b("accessUrl")
    val accessUrl: String,      // 公开访问URL
    @b("expiresIn")
    val expiresIn: Int
)
