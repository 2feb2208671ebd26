/*
 * Exposes the shop item list and item exchange as cold flows that emit Loading and then one
 * Result. Each call's response passes through the shared check. A thrown failure is logged and
 * turned into a network error, so collectors receive a result instead of an exception.
 */
package com.cytavio.torsarex.repository

import android.content.Context
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.ShopApiService
import com.cytavio.torsarex.network.dto.ShopExchangeConfigVO
import com.cytavio.torsarex.network.dto.ShopExchangeRequest
import com.cytavio.torsarex.network.dto.ShopExchangeResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 商城 API Repository
 */
class ShopRepository(
    context: Context
) {
    
    /**
     * Resolved once per repository instance from the shared client's service set for the given
     * context.
     */
    val shopApi: ShopApiService = NetworkClient.getApiServices(context).shopApi

    /**
     * 获取商城商品列表
     */
    fun getItems(): Flow<Result<List<ShopExchangeConfigVO>?>> = flow {
        emit(Result.Loading)
        
        val result: Result<List<ShopExchangeConfigVO>?> = try {
            val response = shopApi.getShopItems()
            NetworkClient.checkApiResponse(response)
        } catch (e: Throwable) {
            XLog.e("获取商城商品列表失败", e)
            NetworkClient.toNetworkError(e)
        }
        emit(result)
    }

    /**
     * exchangeCode is sent as its own argument while times goes in the request body; every
     * collection sends the exchange again, so collecting twice repeats it.
     */
    fun exchange(exchangeCode: String, times: Int): Flow<Result<ShopExchangeResponse?>> = flow {
        emit(Result.Loading)
        val result: Result<ShopExchangeResponse?> = try {
            val response = shopApi.exchangeItem(
                exchangeCode,
                ShopExchangeRequest(times)
            )
            NetworkClient.checkApiResponse(response)
        } catch (e: Throwable) {
            XLog.e("兑换商城商品失败", e)
            NetworkClient.toNetworkError(e)
        }
        emit(result)
    }
}
