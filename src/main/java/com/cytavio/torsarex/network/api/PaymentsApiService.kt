/*
 * Declares Retrofit suspend calls for Alipay app payments: a POST that creates an app order from a
 * request body, and a GET that queries an order.
 */
package com.cytavio.torsarex.network.api

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.AppOrderData
import com.cytavio.torsarex.network.dto.AppOrderRequest
import com.cytavio.torsarex.network.dto.PaymentQueryData

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface PaymentsApiService {

    @POST("/v1/payments/alipay/app-order")
    suspend fun createAlipayAppOrder(@Body req: AppOrderRequest): Response<ApiResponse<AppOrderData>>

    /**
     * Either id may be null, because Retrofit leaves null query values out of the URL.
     */
    @GET("/v1/payments/alipay/query")
    suspend fun queryAlipayOrder(
        @Query("orderNo") orderNo: String?,
        @Query("tradeNo") tradeNo: String?,
    ): Response<ApiResponse<PaymentQueryData>>

}
