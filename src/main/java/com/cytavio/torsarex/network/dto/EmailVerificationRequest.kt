package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * 邮箱验证请求体
 */
data class EmailVerificationRequest(
    @b("email")
    val email: String
)
