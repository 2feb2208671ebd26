package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.MembershipPlanPrice
import retrofit2.Response

class FetchPlanPricesLambda(
    private val membership: MembershipRepository,
    private val planId: Int
) {
    /**
     * Returns the raw Retrofit response without checks, so the caller handles the HTTP status and
     * the body.
     */
    suspend operator fun invoke(): Response<ApiResponse<List<MembershipPlanPrice>>> =
        membership.membershipApi.getPlanPrices(planId)
}
