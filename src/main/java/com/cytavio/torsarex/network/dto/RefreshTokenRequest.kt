package com.cytavio.torsarex.network.dto

/**
 * 刷新Token请求
 */
data class RefreshTokenRequest(
    val refreshToken: String
)
