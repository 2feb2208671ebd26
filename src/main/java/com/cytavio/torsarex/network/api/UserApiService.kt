/*
 * Declares the Retrofit suspend calls for the user's account: reading and updating the profile,
 * resetting the avatar, statistics, changing the password, email verification done in two calls
 * that send and then confirm a code, uploading an avatar, and punch-card status, check-in, make-up
 * and monthly calendar. Every path is relative, so Retrofit resolves it against the base URL,
 * including that URL's own path. Each method returns a Retrofit Response, so a non-2xx status
 * arrives as an unsuccessful Response instead of an exception, while network failures still throw.
 * Callers check isSuccessful and then the ApiResponse envelope.
 */
package com.cytavio.torsarex.network.api

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.ChangePasswordRequest
import com.cytavio.torsarex.network.dto.EmailVerificationConfirmRequest
import com.cytavio.torsarex.network.dto.EmailVerificationRequest
import com.cytavio.torsarex.network.dto.PunchcardDoRequest
import com.cytavio.torsarex.network.dto.PunchcardMakeupRequest
import com.cytavio.torsarex.network.dto.PunchcardResultVO
import com.cytavio.torsarex.network.dto.PunchcardStatusVO
import com.cytavio.torsarex.network.dto.UpdateProfileRequest
import com.cytavio.torsarex.network.dto.UserProfileResponse
import com.cytavio.torsarex.network.dto.UserStatsResponse

import okhttp3.MultipartBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Query

interface UserApiService {
    
    /**
     * 获取用户资料
     * GET /v1/user/profile
     */
    @GET("v1/user/profile")
    suspend fun getUserProfile(): Response<ApiResponse<UserProfileResponse>>
    
    /**
     * 更新用户资料
     * PUT /v1/user/profile
     */
    @PUT("v1/user/profile")
    suspend fun updateProfile(@Body request: UpdateProfileRequest): Response<ApiResponse<UserProfileResponse>>
    
    /**
     * 获取用户统计数据
     * GET /v1/user/stats
     */
    @GET("v1/user/stats")
    suspend fun getUserStats(): Response<ApiResponse<UserStatsResponse>>
    
    /**
     * 修改密码
     * PUT /v1/user/profile/password
     */
    @PUT("v1/user/profile/password")
    suspend fun changePassword(@Body request: ChangePasswordRequest): Response<ApiResponse<Boolean>>

    /**
     * 发送邮箱验证码
     * POST /v1/user/profile/email-verification/send
     */
    @POST("v1/user/profile/email-verification/send")
    suspend fun sendEmailVerification(@Body request: EmailVerificationRequest): Response<ApiResponse<Unit>>

    /**
     * 确认邮箱验证码
     * POST /v1/user/profile/email-verification/confirm
     */
    @POST("v1/user/profile/email-verification/confirm")
    suspend fun confirmEmailVerification(@Body request: EmailVerificationConfirmRequest): Response<ApiResponse<Unit>>
    
    /**
     * 上传头像
     * POST /v1/user/avatar
     */
    @Multipart
    @POST("v1/user/avatar")
    suspend fun uploadAvatar(@Part avatar: MultipartBody.Part): Response<ApiResponse<String>>

    /**
     * 重置头像
     * DELETE /v1/user/profile/avatar
     */
    @DELETE("v1/user/profile/avatar")
    suspend fun resetAvatar(): Response<ApiResponse<UserProfileResponse>>

    /**
     * 获取打卡状态
     * GET /v1/user/punchcard/status
     */
    @GET("v1/user/punchcard/status")
    suspend fun getPunchcardStatus(): Response<ApiResponse<PunchcardStatusVO>>

    /**
     * 执行打卡
     * POST /v1/user/punchcard/do
     */
    @POST("v1/user/punchcard/do")
    suspend fun doPunchcard(@Body request: PunchcardDoRequest): Response<ApiResponse<PunchcardResultVO>>

    /**
     * 补签
     * POST /v1/user/punchcard/makeup
     */
    @POST("v1/user/punchcard/makeup")
    suspend fun makeupPunchcard(@Body request: PunchcardMakeupRequest): Response<ApiResponse<PunchcardResultVO>>

    /**
     * 获取打卡日历
     * GET /v1/user/punchcard/calendar
     */
    @GET("v1/user/punchcard/calendar")
    suspend fun getPunchcardCalendar(
        @Query("year") year: Int,
        @Query("month") month: Int
    ): Response<ApiResponse<List<String>>>
}
