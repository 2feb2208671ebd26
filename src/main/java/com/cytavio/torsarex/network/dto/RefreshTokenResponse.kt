package com.cytavio.torsarex.network.dto

/**
 * 刷新Token响应
 */
data class RefreshTokenResponse(
    val accessToken: String,
    val refreshToken: String,
    val expiresIn: Long
)
