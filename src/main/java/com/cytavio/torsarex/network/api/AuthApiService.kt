package com.cytavio.torsarex.network.api

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.LoginRequest
import com.cytavio.torsarex.network.dto.LoginResponse
import com.cytavio.torsarex.network.dto.PasswordResetConfirmRequest
import com.cytavio.torsarex.network.dto.PasswordResetSendRequest
import com.cytavio.torsarex.network.dto.RefreshTokenRequest
import com.cytavio.torsarex.network.dto.RefreshTokenResponse
import com.cytavio.torsarex.network.dto.RegisterRequest
import com.cytavio.torsarex.network.dto.UserProfileResponse

import kotlin.Unit

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 认证 API
 */
interface AuthApiService {

    /**
     * 登录
     */
    @POST("v1/auth/login")
    suspend fun login(
        @Body request: LoginRequest
    ): Response<ApiResponse<LoginResponse>>

    /**
     * 注册
     */
    @POST("v2/auth/register")
    suspend fun register(
        @Body request: RegisterRequest
    ): Response<ApiResponse<LoginResponse>>

    /**
     * 刷新令牌
     */
    @POST("v1/token/refresh")
    suspend fun refreshToken(
        @Body request: RefreshTokenRequest
    ): Response<ApiResponse<RefreshTokenResponse>>

    /**
     * 登出
     */
    @POST("v1/auth/logout")
    suspend fun logout(): Response<ApiResponse<Boolean>>

    /**
     * 注销账号
     */
    @DELETE("v1/auth/account")
    suspend fun deleteAccount(): Response<ApiResponse<Boolean>>

    /**
     * 发送密码重置验证码
     */
    @POST("v1/auth/password-reset/send")
    suspend fun sendPasswordResetCode(
        @Body request: PasswordResetSendRequest
    ): Response<ApiResponse<Unit>>

    /**
     * 确认密码重置
     */
    @POST("v1/auth/password-reset/confirm")
    suspend fun confirmPasswordReset(
        @Body request: PasswordResetConfirmRequest
    ): Response<ApiResponse<Unit>>

    /**
     * 获取用户画像信息
     */
    @GET("v1/user/profile")
    suspend fun getUserProfile(): Response<ApiResponse<UserProfileResponse>>
}
