/*
 * Exposes inventory lookups as cold flows over the InventoryApiService taken from the shared
 * NetworkClient services. Each collection sends a new request and emits Loading, then one Result.
 * That Result comes from checkApiResponse on the reply, or from toNetworkError when the call or
 * the check throws.
 */
package com.cytavio.torsarex.repository

import android.content.Context
import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.InventoryApiService
import com.cytavio.torsarex.network.dto.BatchInventoryQueryRequest
import com.cytavio.torsarex.network.dto.BatchInventoryQueryResponse
import com.cytavio.torsarex.network.dto.InventoryEntryVO
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class InventoryRepository(context: Context) {
    // 缓存API服务实例
    val inventoryApi: InventoryApiService =
        NetworkClient.getApiServices(context).inventoryApi

    /**
     * 获取库存
     */
    fun getPlayerInventory(): Flow<Result<List<InventoryEntryVO>?>> = flow {
        emit(Result.Loading)

        // Throwable is caught, not just Exception, so anything raised by the call or the check is
        // mapped to an error result instead of ending the flow.
        val result: Result<List<InventoryEntryVO>?> = try {
            val response = inventoryApi.getInventory()
            NetworkClient.checkApiResponse(response)
        } catch (e: Throwable) {
            XLog.e("获取库存失败", e)
            NetworkClient.toNetworkError(e)
        }
        emit(result)
    }

    /**
     * 批量查询库存
     *
     * @param itemCodes 要查询的编码列表
     */
    fun batchQuery(itemCodes: List<String>): Flow<Result<BatchInventoryQueryResponse?>> = flow {
        emit(Result.Loading)

        val result: Result<BatchInventoryQueryResponse?> = try {
            // The list is sent as given, so an empty or duplicated list still goes to the server.
            val request = BatchInventoryQueryRequest(itemCodes)
            val response = inventoryApi.batchQuery(request)
            NetworkClient.checkApiResponse(response)
        } catch (e: Throwable) {
            XLog.e("批量查询库存失败", e)
            NetworkClient.toNetworkError(e)
        }
        emit(result)
    }
}
