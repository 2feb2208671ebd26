package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.UserMembershipBenefit

internal suspend fun MembershipRepository.membershipBenefitsLambda(
    benefitCodes: List<String>
): Result<List<UserMembershipBenefit>> {
    // An empty code list returns an empty success with no network call and no cache write.
    return if (benefitCodes.isEmpty()) {
        Result.Success(emptyList())
    } else {
        try {
            when (val result = NetworkClient.safeCall { membershipApi.checkUserBenefits(benefitCodes) }) {
                is Result.Success -> {
                    when (val data = NetworkClient.checkApiResponse(result.data)) {
                        is Result.Success -> {
                            val benefits = data.data
                            if (benefits != null) {
                                val success = Result.Success(benefits)
                                // The cache is written only for a non-null successful payload;
                                // errors and empty payloads leave it untouched.
                                saveBenefitCache(success)
                                success
                            } else {
                                Result.Error(500, "权益数据为空")
                            }
                        }
                        is Result.Error, is Result.Loading -> data
                    }
                }
                is Result.Error, is Result.Loading -> result
            }
        } catch (e: Exception) {
            // Catches exceptions thrown outside safeCall, such as from checkApiResponse or the
            // cache write.
            NetworkClient.toNetworkError(e)
        }
    }
}
