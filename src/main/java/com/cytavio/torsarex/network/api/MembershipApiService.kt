package com.cytavio.torsarex.network.api

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.MembershipInfo
import com.cytavio.torsarex.network.dto.MembershipPlanPrice
import com.cytavio.torsarex.network.dto.UserBenefitSummary
import com.cytavio.torsarex.network.dto.UserMembershipBenefit

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * 会员相关 API
 */
interface MembershipApiService {
    
    /**
     * 查询用户会员状态
     * GET /v1/membership/user
     */
    @GET("/v1/membership/user")
    suspend fun getUserMembership(): Response<ApiResponse<MembershipInfo>>
    
    /**
     * 查询套餐价格列表
     * GET /v1/membership/plans/{planId}/prices
     */
    @GET("/v1/membership/plans/{planId}/prices")
    suspend fun getPlanPrices(
        @Path("planId") planId: Int
    ): Response<ApiResponse<List<MembershipPlanPrice>>>
    
    /**
     * 查询用户现有权益摘要
     * GET /v1/membership/user/benefits
     */
    @GET("/v1/membership/user/benefits")
    suspend fun getUserBenefits(): Response<ApiResponse<UserBenefitSummary>>
    
    /**
     * 校验用户权益
     * GET /v1/membership/user/benefits/check
     */
    @GET("/v1/membership/user/benefits/check")
    suspend fun checkUserBenefits(
        @Query("codes") benefitCodes: List<String>
    ): Response<ApiResponse<List<UserMembershipBenefit>>>
}
