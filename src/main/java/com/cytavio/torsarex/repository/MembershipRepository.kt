package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.MembershipApiService
import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.MembershipBenefitCacheSnapshot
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
    val membershipApiService: MembershipApiService
) {
    // 将响应转换为结果；成功但数据为空时返回错误
    private fun fetchBenefitSummary(response: Response<ApiResponse<UserBenefitSummary>>): Result<UserBenefitSummary> {
        // A success carrying null data becomes Error(500), so a success from refreshBenefits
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
        // A missing cache starts from an empty map. Codes absent from this response keep their
        // earlier availability, and returned codes overwrite it.
        val current = MembershipBenefitCache.loadMembershipBenefitCache()?.availabilities?.toMutableMap()
            ?: mutableMapOf()
        result.data.forEach { item -> current[item.benefitCode] = item.available }
        // The snapshot time is the save time, even for entries carried over from earlier saves.
        KvStore.putString(
            "membership_benefit_cache",
            gson.toJson(MembershipBenefitCacheSnapshot(System.currentTimeMillis(), current))
        )
    }

    /**
     * The cache is written only on success. Errors return unchanged and leave the stored cache as
     * it was.
     */
    suspend fun refreshBenefits(benefitCodes: List<String>) = withContext(Dispatchers.IO) {
        // mapCatching also turns a throw while checking the response into a network error.
        val response = runCatching { membershipApiService.getMyBenefits(benefitCodes) }
            .mapCatching { fetchBenefitSummary(it) }
            .getOrElse { throwable -> NetworkClient.toNetworkError(throwable) }
        when (response) {
            is Result.Success -> Result.Success(response.data.benefits).also { saveBenefitCache(it) }
            is Result.Error -> response
            is Result.Loading -> Result.Loading
        }
    }
}
