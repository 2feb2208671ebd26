package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.UserBenefitSummary
import retrofit2.Response

/** 获取用户聚合权益 */
class FetchUserBenefitsLambda(private val membership: MembershipRepository) {
    suspend operator fun invoke(): Response<ApiResponse<UserBenefitSummary>> {
        // No error mapping happens here, so the caller inspects the status and envelope.
        return membership.membershipApi.getUserBenefits()
    }
}
