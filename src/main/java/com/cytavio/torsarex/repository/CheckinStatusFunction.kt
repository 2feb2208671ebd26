package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.CheckinStatusVO
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient

/**
 * 获取签到状态 Function
 * 封装获取签到状态的完整流程（网络请求 + 响应验证 + 数据转换）
 */
class CheckinStatusFunction(
    private val checkinRepository: CheckinRepository
) {
    /**
     * 获取签到状态
     * @return Result<CheckinStatusVO>
     */
    suspend operator fun invoke(): Result<CheckinStatusVO> {
        // Two stages: safeCall covers transport failures, checkApiResponse covers business codes
        // carried in a received response.
        XLog.d("获取签到状态")

        val networkClient = NetworkClient

        // Step 1: 网络请求
        return when (val result = networkClient.safeCall { checkinRepository.checkinApiService.getStatus() }) {
            is Result.Success -> {
                // Step 2: 业务验证
                when (val validated = networkClient.checkApiResponse(result.data)) {
                    is Result.Success -> {
                        val responseData = validated.data
                        // A successful envelope with null data becomes error 500 instead of a
                        // status object filled with defaults.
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
                        // The business error passes through unchanged, keeping the server's code
                        // and message.
                        validated
                    }

                    is Result.Loading ->
                        Result.Error(500, "意外的 Loading 状态")
                }
            }

            is Result.Error -> {
                XLog.e("获取签到状态网络失败: ${result.message}")
                // A transport failure is returned as-is; only Success or Error ever leaves this
                // method.
                result
            }

            is Result.Loading ->
                Result.Error(500, "意外的 Loading 状态")
        }
    }
}
