package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 用户注册请求
 */
data class RegisterRequest(
    @SerializedName("phone")
    val phone: String,
    @SerializedName("password")
    val password: String
)
