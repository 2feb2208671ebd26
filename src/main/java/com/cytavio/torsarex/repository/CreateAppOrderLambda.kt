package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.dto.AppOrderData
import com.cytavio.torsarex.network.dto.AppOrderRequest

suspend fun PaymentsRepository.createAppOrderLambda(req: AppOrderRequest): Result<AppOrderData> {
        return try {
            // safeCall catches transport failures and returns them as its own Error, which is
            // passed through unchanged.
            when (val result = NetworkClient.safeCall { createAlipayOrder(req) }) {
                is Result.Success -> {
                    // A response that arrived can still fail its status check. Success with null
                    // data becomes Error 500.
                    val checked = NetworkClient.checkApiResponse(result.data)
                    if (checked is Result.Success && checked.data != null) {
                        Result.Success(checked.data)
                    } else if (checked is Result.Success) {
                        Result.Error(code = 500, message = "创建订单失败：返回数据为空")
                    } else if (checked is Result.Error) {
                        checked
                    } else {
                        Result.Loading
                    }
                }
                is Result.Error -> result
                is Result.Loading -> result
            }
        } catch (e: Exception) {
            // Catches exceptions thrown while checking the response and maps them to a network
            // error.
            NetworkClient.toNetworkError(e)
        }
    }
