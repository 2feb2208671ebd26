package com.cytavio.torsarex.network.api

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.CheckinResultResponse
import com.cytavio.torsarex.network.dto.CheckinStatusResponse

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 每日签到 API
 */
interface CheckinApiService {

    /**
     * 查询签到状态
     */
    @GET("v1/user/checkin/status")
    suspend fun getCheckinStatus(): Response<ApiResponse<CheckinStatusResponse>>

    /**
     * 执行签到
     */
    @POST("v1/user/checkin/do")
    suspend fun doCheckin(): Response<ApiResponse<CheckinResultResponse>>
}
