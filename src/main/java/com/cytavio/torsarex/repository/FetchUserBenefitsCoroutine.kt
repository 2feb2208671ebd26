package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.UserBenefitSummary
import kotlinx.coroutines.CoroutineScope

internal class FetchUserBenefitsCoroutine(
    private val membership: MembershipRepository,
) {
    /**
     * There is no local fallback; exceptions in either stage become a network error result.
     */
    suspend operator fun invoke(scope: CoroutineScope): Result<UserBenefitSummary> {
        val networkResult = try {
            NetworkClient.safeCall(FetchUserBenefitsLambda(membership))
        } catch (e: Exception) {
            return NetworkClient.toNetworkError(e)
        }

        return try {
            // The benefit summary is fetched only after the first call succeeds, using its data.
            when (networkResult) {
                is Result.Success -> membership.fetchBenefitSummary(networkResult.data)
                is Result.Error -> networkResult
                is Result.Loading -> networkResult
            }
        } catch (e: Exception) {
            NetworkClient.toNetworkError(e)
        }
    }
}
