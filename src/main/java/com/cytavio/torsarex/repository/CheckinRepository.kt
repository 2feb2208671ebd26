/*
 * Fetches check-in status and performs a check-in. Both follow the same path: safeCall for the
 * network request, then checkApiResponse on a transport success, then a copy of the payload into a
 * view object. A null payload and a Loading state at either step both become a 500 error, so
 * callers only ever receive Success or Error. Network and business failures are logged at
 * different levels and then passed through unchanged.
 */
package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.CheckinResultVO
import com.cytavio.torsarex.model.CheckinStatusVO
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.CheckinApiService
import com.cytavio.torsarex.network.dto.CheckinResultResponse
import com.cytavio.torsarex.network.dto.CheckinStatusResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 签到仓储类
 * 处理签到相关的数据操作
 */
class CheckinRepository(
    val checkinApiService: CheckinApiService
) {

    /**
     * 获取签到状态：网络请求 + 响应验证 + 数据转换
     * @return Result<CheckinStatusVO>
     */
    suspend fun getCheckinStatus(): Result<CheckinStatusVO> = withContext(Dispatchers.IO) {
        XLog.d("获取签到状态")

        val networkClient = NetworkClient

        // Step 1: 网络请求
        when (val result = networkClient.safeCall { checkinApiService.getCheckinStatus() }) {
            is Result.Success -> {
                // Step 2: 业务验证
                when (val validated = networkClient.checkApiResponse(result.data)) {
                    is Result.Success -> {
                        val responseData = validated.data
                        // Even when the business check succeeds, the payload can be null; that
                        // case is reported as a 500 error, not as success.
                        if (responseData != null) {
                            XLog.d("获取签到状态成功: consecutiveDays=${responseData.consecutiveDays}")
                            // Step 3: 转换为 VO
                            Result.Success(
                                CheckinStatusVO(
                                    responseData.checkedInToday,
                                    responseData.consecutiveDays,
                                    responseData.totalDays
                                )
                            )
                        } else {
                            XLog.w("签到状态响应数据为空")
                            Result.Error(500, "签到状态数据为空")
                        }
                    }

                    is Result.Error -> {
                        XLog.w("获取签到状态业务失败: ${validated.message}")
                        validated
                    }

                    is Result.Loading ->
                        Result.Error(500, "意外的 Loading 状态")
                }
            }

            is Result.Error -> {
                XLog.e("获取签到状态网络失败: ${result.message}")
                result
            }

            is Result.Loading ->
                Result.Error(500, "意外的 Loading 状态")
        }
    }

    /**
     * Follows the same steps as getCheckinStatus. The else branches catch Loading, the only
     * remaining Result case after Success and Error.
     */
    suspend fun doCheckin(): Result<CheckinResultVO> = withContext(Dispatchers.IO) {
        val networkClient = NetworkClient
        XLog.d("执行签到")
        val result = networkClient.safeCall { checkinApiService.doCheckin() }
        when (result) {
            is Result.Success -> {
                val response = networkClient.checkApiResponse(result.data)
                when (response) {
                    is Result.Success -> {
                        val checkinResult = response.data
                        if (checkinResult != null) {
                            XLog.d("签到成功: date=${checkinResult.checkinDate}, consecutiveDays=${checkinResult.consecutiveDays}")
                            // Fields are copied by name, including the rewards from the response.
                            Result.Success(
                                CheckinResultVO(
                                    checkinDate = checkinResult.checkinDate,
                                    rewards = checkinResult.rewards,
                                    consecutiveDays = checkinResult.consecutiveDays,
                                    totalDays = checkinResult.totalDays
                                )
                            )
                        } else {
                            XLog.w("签到结果响应数据为空")
                            Result.Error(500, "签到结果数据为空")
                        }
                    }
                    is Result.Error -> {
                        XLog.w("签到业务失败: ${response.message}")
                        response
                    }
                    else -> Result.Error(500, "意外的 Loading 状态")
                }
            }
            is Result.Error -> {
                XLog.e("签到网络失败: ${result.message}")
                // The network error is returned unchanged, with its original code and message.
                result
            }
            else -> Result.Error(500, "意外的 Loading 状态")
        }
    }
}
