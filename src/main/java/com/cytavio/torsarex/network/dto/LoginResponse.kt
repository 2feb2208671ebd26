/*
 * Holds the login tokens and expiry parsed by Gson; toString masks long tokens.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @field:SerializedName("accessToken") val accessToken: String?,
    @field:SerializedName("refreshToken") val refreshToken: String?,
    @field:SerializedName("expiresIn") val expiresIn: Long
) {
    // 安全打印（长 Token 只显示首尾）
    override fun toString(): String {
        // Null prints as NULL; a token over 30 characters keeps its first 15 and last 5, so a
        // 40-character token shows 20 of them.
        val mAcc = if (accessToken == null) "NULL" else if (accessToken.length > 30) accessToken.take(15) + "..." + accessToken.takeLast(5) else accessToken
        val mRef = if (refreshToken == null) "NULL" else if (refreshToken.length > 30) refreshToken.take(15) + "..." + refreshToken.takeLast(5) else refreshToken
        return "LoginResponse(accessToken='$mAcc', refreshToken='$mRef', expiresIn=$expiresIn)"
    }
}
