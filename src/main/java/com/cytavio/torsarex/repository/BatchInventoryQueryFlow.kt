package com.cytavio.torsarex.repository

import com.elvishew.xlog.XLog
import com.cytavio.torsarex.model.Result
import com.cytavio.torsarex.network.NetworkClient
import com.cytavio.torsarex.network.api.InventoryApiService
import com.cytavio.torsarex.network.dto.BatchInventoryQueryRequest
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 批量库存查询流
 *
 * 封装"批量查询库存"业务
 *
 * @param itemCodes 要查询的编码列表
 */
class BatchInventoryQueryFlow(
    private val itemCodes: List<String>,
    private val inventoryApi: InventoryApiService
) {
    fun execute(): Flow<Result<Any?>> = flow {
        emit(Result.Loading)

        try {
            // The list goes into the request unchanged; an empty list is still sent.
            val request = BatchInventoryQueryRequest(itemCodes)
            val response = inventoryApi.batchQuery(request)
            emit(NetworkClient.checkApiResponse(response))
        } catch (e: Throwable) {
            // Logged here with the stack trace; collectors receive only the converted error value.
            XLog.e("批量查询库存失败", e)
            emit(NetworkClient.toNetworkError(e))
        }
    }
}
