package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.MembershipInfo
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

/**
 * 获取用户会员信息用例
 */
class FetchMembershipInfo(private val membershipRepository: MembershipRepository) {

    /**
     * Call failures return early as network errors; a second try turns any failure while checking
     * the response into one as well.
     */
    suspend operator fun CoroutineScope.invoke(): Result<MembershipInfo> {
        val response = try {
            NetworkClient.safeCall(UserMembershipFetcher(membershipRepository))
        } catch (e: Exception) {
            return NetworkClient.toNetworkError(e)
        }
        return try {
            // Error and Loading pass through unchanged; only a success carries a response to
            // check.
            when (response) {
                is Result.Error -> response
                Result.Loading -> response
                is Result.Success -> {
                    NetworkClient
                        .checkApiResponse(response.data as Response<ApiResponse<MembershipInfo>>)
                }
            }
        } catch (e: Exception) {
            NetworkClient.toNetworkError(e)
        }
    }
}
