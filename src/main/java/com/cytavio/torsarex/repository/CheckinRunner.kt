package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.CheckinResultVO
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient

class CheckinRunner(
    private val repository: CheckinRepository,
) {
    /**
     * Network failure and business failure are checked in two layers. Loading at either layer
     * becomes a 500 error, so callers never receive Loading.
     */
    suspend fun run(): Result<CheckinResultVO> {
        val networkClient = NetworkClient
        XLog.d("执行签到")
        val result = networkClient.safeCall { repository.apiService.checkin() }
        return when (result) {
            is Result.Success -> {
                // The network call succeeded; the body still goes through checkApiResponse, and
                // its Error is passed on unchanged.
                val response = networkClient.checkApiResponse(result.data)
                when (response) {
                    is Result.Success -> {
                        val checkinResult = response.data
                        // A business success with null data is treated as a 500 error.
                        if (checkinResult != null) {
                            XLog.d("签到成功: date=${checkinResult.checkinDate}, consecutiveDays=${checkinResult.consecutiveDays}")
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
                result
            }
            else -> Result.Error(500, "意外的 Loading 状态")
        }
    }
}
