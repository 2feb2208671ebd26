package com.cytavio.torsarex.repository

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.AppOrderData
import com.cytavio.torsarex.network.dto.AppOrderRequest
import retrofit2.Response

class CreateAlipayOrderLambda(private val paymentsRepository: PaymentsRepository, private val req: AppOrderRequest) {

    /**
     * Returns the raw response unchecked; status and body are left to the caller.
     */
    suspend operator fun invoke(): Response<ApiResponse<AppOrderData>> {
        return paymentsRepository.paymentsApi.createAlipayAppOrder(req)
    }
}
