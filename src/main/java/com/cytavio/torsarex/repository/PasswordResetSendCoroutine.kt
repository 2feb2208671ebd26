package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.PasswordResetSendRequest
import retrofit2.Response

/**
 * 发送密码重置验证码
 * @param phone 手机号
 * @param email 邮箱
 * @return 发送结果
 */
suspend fun AuthRepository.sendPasswordResetCode(
    phone: String,
    email: String
): Response<ApiResponse<Unit>> {
    // Phone and email are sent as given without checks, and the caller inspects the raw response.
    val request = PasswordResetSendRequest(
        phone = phone,
        email = email
    )
    return authApiService.sendPasswordResetCode(request)
}
