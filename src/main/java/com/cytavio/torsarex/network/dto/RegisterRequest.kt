package com.cytavio.torsarex.network.dto

import y0.b

/**
 * 用户注册请求
 */
data class RegisterRequest(
    @b("phone")
    val phone: String,
    @b("password")
    val password: String
)
