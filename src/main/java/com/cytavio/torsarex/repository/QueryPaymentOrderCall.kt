package com.cytavio.torsarex.repository

import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.PaymentsApiService
import com.cytavio.torsarex.network.dto.PaymentQueryData

/**
 * 查询支付宝订单用例
 *
 * 封装"查询支付宝订单"业务逻辑：
 * - 调用支付宝订单查询接口
 * - 返回查询到的订单数据
 */
class QueryPaymentOrderCall(
    private val paymentsApi: PaymentsApiService,
    private val orderNo: String,
    private val tradeNo: String
) {
    suspend fun execute(): Result<PaymentQueryData> {
        return try {
            // safeCall covers transport failures; checkApiResponse then judges the body only when
            // the call succeeded.
            when (val result = NetworkClient.safeCall {
                paymentsApi.queryAlipayOrder(orderNo, tradeNo)
            }) {
                is Result.Success -> {
                    when (val response = NetworkClient.checkApiResponse(result.data)) {
                        is Result.Success -> response.data?.let {
                            Result.Success(it)
                        } ?: Result.Error(500, "查询订单失败：返回数据为空")
                        else -> response
                    }
                }
                else -> result
            }
        } catch (e: Exception) {
            // Only Exception is caught.
            NetworkClient.toNetworkError(e)
        }
    }
}
