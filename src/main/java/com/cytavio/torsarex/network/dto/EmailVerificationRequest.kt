package com.cytavio.torsarex.network.dto

import y0.b

/**
 * 邮箱验证请求体
 */
data class EmailVerificationRequest(
    @b("email")
    val email: String
)
