/*
 * Creates and queries Alipay app orders through PaymentsApiService. Each call runs in
 * NetworkClient.safeCall, and a Success from it is passed to checkApiResponse, which reads the
 * response envelope. A checked Success with null data becomes Error(500). Error and Loading from
 * either stage are passed on unchanged, and an exception is mapped by toNetworkError.
 */
package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.PaymentsApiService
import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.AppOrderData
import com.cytavio.torsarex.network.dto.AppOrderRequest
import com.cytavio.torsarex.network.dto.PaymentQueryData
import retrofit2.Response

/**
 * 支付仓库：创建和查询支付宝订单。
 */
class PaymentsRepository(
    val paymentsApi: PaymentsApiService
) {

    private suspend fun createAlipayOrder(req: AppOrderRequest): Response<ApiResponse<AppOrderData>> {
        return paymentsApi.createAlipayAppOrder(req)
    }

    suspend fun createOrder(req: AppOrderRequest): Result<AppOrderData> {
        return try {
            // There are two stages here: safeCall gives a Result wrapping the raw Retrofit
            // Response, and checkApiResponse then judges its envelope, so either stage can produce
            // the Error.
            when (val result = NetworkClient.safeCall { createAlipayOrder(req) }) {
                is Result.Success -> {
                    val checked = NetworkClient.checkApiResponse(result.data)
                    // The branches map Success with data to Success, Success without data to
                    // Error(500), Error to itself, and anything else to Loading.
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
            NetworkClient.toNetworkError(e)
        }
    }

    /**
     * 查询支付宝订单：调用支付宝订单查询接口，返回查询到的订单数据
     */
    suspend fun queryOrder(orderNo: String, tradeNo: String): Result<PaymentQueryData> {
        return try {
            when (val result = NetworkClient.safeCall {
                paymentsApi.queryAlipayOrder(orderNo, tradeNo)
            }) {
                is Result.Success -> {
                    when (val response = NetworkClient.checkApiResponse(result.data)) {
                        is Result.Success -> response.data?.let {
                            Result.Success(it)
                        } ?: Result.Error(500, "查询订单失败：返回数据为空")
                        is Result.Error, is Result.Loading -> response
                    }
                }
                is Result.Error, is Result.Loading -> result
            }
        } catch (e: Exception) {
            NetworkClient.toNetworkError(e)
        }
    }
}
