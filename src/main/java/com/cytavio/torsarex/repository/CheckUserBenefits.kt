package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.UserMembershipBenefit
import retrofit2.Response

class CheckUserBenefits(
    private val membershipRepository: MembershipRepository,
    private val benefitCodes: List<String>,
) {
    suspend operator fun invoke(): Response<ApiResponse<List<UserMembershipBenefit>>> {
        // All codes go in one request; the raw response is returned for callers to check.
        return membershipRepository.membershipApi.checkUserBenefits(benefitCodes)
    }
}
