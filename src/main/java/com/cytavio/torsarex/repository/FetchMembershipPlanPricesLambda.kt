package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.MembershipPlanPrice

/** 获取会员方案价格列表 */
class FetchMembershipPlanPricesLambda(private val membership: MembershipRepository, private val planId: Int) {
    suspend operator fun invoke(): Result<List<MembershipPlanPrice>> {
        return try {
            // Transport failures and Loading pass through unchanged, and only a successful call is
            // checked for an API-level error.
            when (val response = NetworkClient.safeCall { membership.membershipApi.getMembershipPlanPrices(planId) }) {
                is Result.Success -> {
                    // A successful envelope with null data becomes an empty list, so success never
                    // carries null.
                    when (val mappedResult = NetworkClient.checkApiResponse(response.data)) {
                        is Result.Success -> Result.Success(mappedResult.data ?: emptyList<MembershipPlanPrice>())
                        is Result.Error -> mappedResult
                        is Result.Loading -> mappedResult
                    }
                }
                is Result.Error -> response
                is Result.Loading -> response
            }
        } catch (e: Exception) {
            NetworkClient.toNetworkError(e)
        }
    }
}
