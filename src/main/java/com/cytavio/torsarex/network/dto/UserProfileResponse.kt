package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * 用户资料响应
 */
data class UserProfileResponse(
    @b("userId")
    val id: String,
    @b("phone")
    val phone: String,
    @b("nickname")
    val nickname: String,
    @b("avatar")
    val avatar: String? = null,
    @b("email")
    val email: String? = null,
    @b("emailVerified")
    val emailVerified: Boolean = false,
    @b("createdAt")
    val createdAt: String,
    @b("level")
    val level: Int
)
