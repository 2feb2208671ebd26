package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

// 登录相关 DTO
data class LoginRequest(
    @field:SerializedName("phone") val phone: String,
    @field:SerializedName("password") val password: String
)
