/*
 * Fetches membership info, the benefit summary, per-code benefit availability and plan prices, and
 * turns each Retrofit call into a Result. Each call goes through NetworkClient.safeCall, and on
 * success through NetworkClient.checkApiResponse; exceptions are returned as
 * NetworkClient.toNetworkError results instead of being thrown. Only refreshBenefits writes local
 * state, merging availabilities into the stored cache under the membership_benefit_cache key.
 * isMember and checkDailyPlayAccess only read the membership_is_member flag. Most calls switch to
 * Dispatchers.IO, but getPlanPrices runs on the caller's dispatcher.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.MembershipApiService
import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.MembershipBenefitCacheSnapshot
import com.cytavio.torsarex.network.dto.MembershipInfo
import com.cytavio.torsarex.network.dto.MembershipPlanPrice
import com.cytavio.torsarex.network.dto.UserBenefitSummary
import com.cytavio.torsarex.network.dto.UserMembershipBenefit
import com.cytavio.torsarex.util.KvStore
import com.cytavio.torsarex.util.MembershipBenefitCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * 会员权益仓库：请求权益数据，并维护本地的权益可用性缓存。
 */
class MembershipRepository(
    val membershipApi: MembershipApiService
) {
    // 将响应转换为结果；成功但数据为空时返回错误
    private fun fetchBenefitSummary(response: Response<ApiResponse<UserBenefitSummary>>): Result<UserBenefitSummary> {
        // A success carrying null data becomes Error(500), so a success from fetchUserBenefits
        // always holds a non-null summary.
        return when (val r = NetworkClient.checkApiResponse(response)) {
            is Result.Success -> r.data?.let { Result.Success(it) } ?: Result.Error(500, "权益数据为空")
            is Result.Error -> r
            is Result.Loading -> r
        }
    }

    // 将权益可用性合并进已有缓存后写回
    private fun saveBenefitCache(result: Result.Success<List<UserMembershipBenefit>>) {
        val gson = MembershipBenefitCache.gson
        // Starts from the stored availabilities, or from an empty map when no cache loads, so
        // codes missing from this response keep their earlier values.
        val current = MembershipBenefitCache.loadMembershipBenefitCache()?.availabilities?.toMutableMap()
            ?: mutableMapOf()
        // For duplicate codes the later item wins. For example, stored {A:true, B:false} merged
        // with a response of [B:true] gives {A:true, B:true}.
        result.data.forEach { item -> current[item.benefitCode] = item.available }
        // The snapshot timestamp is set to the current time on every write, even for entries
        // carried over from the old cache.
        KvStore.putString(
            "membership_benefit_cache",
            gson.toJson(MembershipBenefitCacheSnapshot(System.currentTimeMillis(), current))
        )
    }

    /**
     * The cache is written only on success. Errors return unchanged and leave the stored cache as
     * it was. An empty code list returns an empty success with no network call and no cache write.
     */
    suspend fun refreshBenefits(benefitCodes: List<String>): Result<List<UserMembershipBenefit>> = withContext(Dispatchers.IO) {
        if (benefitCodes.isEmpty()) {
            Result.Success(emptyList())
        } else {
            try {
                // There are two layers: safeCall wraps the HTTP call itself, then checkApiResponse
                // inspects the returned Response and its body.
                when (val result = NetworkClient.safeCall { membershipApi.checkUserBenefits(benefitCodes) }) {
                    is Result.Success -> {
                        when (val data = NetworkClient.checkApiResponse(result.data)) {
                            is Result.Success -> {
                                val benefits = data.data
                                // Null benefit data is returned as Error(500) and does not touch
                                // the cache, the same as fetchBenefitSummary.
                                if (benefits != null) {
                                    val success = Result.Success(benefits)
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
                // This also covers exceptions from saveBenefitCache, because it runs inside this
                // try; a failing cache write then returns a network error result.
                NetworkClient.toNetworkError(e)
            }
        }
    }

    /**
     * 获取用户会员信息。Call failures return early as network errors; a second try turns any
     * failure while checking the response into one as well. Success with null data means no
     * membership.
     */
    suspend fun fetchMembershipInfo(): Result<MembershipInfo?> = withContext(Dispatchers.IO) {
        val response = try {
            NetworkClient.safeCall { membershipApi.getUserMembership() }
        } catch (e: Exception) {
            return@withContext NetworkClient.toNetworkError(e)
        }
        try {
            // Error and Loading from safeCall are passed through unchanged, without looking at the
            // response.
            when (response) {
                is Result.Error -> response
                is Result.Loading -> response
                is Result.Success -> {
                    // The checked result is returned as is, so null data stays a success, which
                    // means no membership. The benefit calls instead turn null data into an error.
                    NetworkClient
                        .checkApiResponse(response.data)
                }
            }
        } catch (e: Exception) {
            NetworkClient.toNetworkError(e)
        }
    }

    /**
     * 获取用户聚合权益。There is no local fallback; exceptions in either stage become a network
     * error result.
     */
    suspend fun fetchUserBenefits(): Result<UserBenefitSummary> = withContext(Dispatchers.IO) {
        val networkResult = try {
            NetworkClient.safeCall { membershipApi.getUserBenefits() }
        } catch (e: Exception) {
            return@withContext NetworkClient.toNetworkError(e)
        }

        try {
            when (networkResult) {
                is Result.Success -> fetchBenefitSummary(networkResult.data)
                is Result.Error -> networkResult
                is Result.Loading -> networkResult
            }
        } catch (e: Exception) {
            NetworkClient.toNetworkError(e)
        }
    }

    /** 获取会员方案价格列表 */
    suspend fun getPlanPrices(planId: Int): Result<List<MembershipPlanPrice>> {
        // There is no withContext here, so the call and the response checks run on whichever
        // dispatcher the caller uses.
        return try {
            when (val response = NetworkClient.safeCall { membershipApi.getPlanPrices(planId) }) {
                is Result.Success -> {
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

    /** 本地记录的会员状态（登录与会员信息刷新时写入）。 */
    fun isMember(): Boolean = KvStore.getBool("membership_is_member", false)

    /** 每日畅玩权限：会员可用。 */
    suspend fun checkDailyPlayAccess(): Boolean = isMember()
}
