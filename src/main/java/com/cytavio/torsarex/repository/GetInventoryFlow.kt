package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.InventoryApiService
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 获取库存流
 *
 * 封装"获取库存数据"业务
 */
class GetInventoryFlow(
    private val inventoryApi: InventoryApiService
) {
    fun execute(): Flow<Result<Any?>> = flow {
        // Loading is emitted before the request, on every collect.
        emit(Result.Loading)

        try {
            val response = inventoryApi.getInventory()
            emit(NetworkClient.checkApiResponse(response))
        } catch (e: Throwable) {
            XLog.e("获取库存失败", e)
            // Logged, then emitted as an error value rather than rethrown.
            emit(NetworkClient.toNetworkError(e))
        }
    }
}
