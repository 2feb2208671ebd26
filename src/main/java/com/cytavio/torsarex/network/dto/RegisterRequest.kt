package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * 用户注册请求
 */
data class RegisterRequest(
    @b("phone")
    val phone: String,
    @b("password")
    val password: String
)
