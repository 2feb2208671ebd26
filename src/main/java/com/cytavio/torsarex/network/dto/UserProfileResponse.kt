package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 用户资料响应
 */
data class UserProfileResponse(
    @SerializedName("userId")
    val id: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("nickname")
    val nickname: String,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("emailVerified")
    val emailVerified: Boolean = false,
    @SerializedName("createdAt")
    val createdAt: String,
    @SerializedName("level")
    val level: Int
)
