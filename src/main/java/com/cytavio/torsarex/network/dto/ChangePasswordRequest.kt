package com.cytavio.torsarex.network.dto

/**
 * 修改密码请求体
 */
data class ChangePasswordRequest(
    val oldPassword: String,
    val newPassword: String
)
