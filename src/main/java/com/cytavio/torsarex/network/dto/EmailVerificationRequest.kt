package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 邮箱验证请求体
 */
data class EmailVerificationRequest(
    @SerializedName("email")
    val email: String
)
