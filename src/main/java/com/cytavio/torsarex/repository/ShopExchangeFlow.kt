package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.ShopApiService
import com.cytavio.torsarex.network.dto.ShopExchangeRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class ShopExchangeFlow(
    private val shopApi: ShopApiService,
    private val times: Int,
    private val exchangeCode: String
) {
    /**
     * The request runs on collection, so each collection sends a new exchange. Loading comes
     * first, then exactly one result.
     */
    operator fun invoke(): Flow<com.cytavio.torsarex.model.Result<ShopExchangeData>> = flow {
        emit(com.cytavio.torsarex.model.Result.Loading)
        try {
            val response = shopApi.exchangeItem(
                exchangeCode,
                ShopExchangeRequest(times)
            )
            emit(NetworkClient.checkApiResponse(response))
        } catch (e: Throwable) {
            // The failure is logged, then emitted as an error result instead of being thrown.
            XLog.e("兑换商城商品失败", e)
            emit(NetworkClient.toNetworkError(e))
        }
    }
}
