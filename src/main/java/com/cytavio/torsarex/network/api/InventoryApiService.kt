package com.cytavio.torsarex.network.api

import com.cytavio.torsarex.network.dto.ApiResponse
import com.cytavio.torsarex.network.dto.BatchInventoryQueryRequest
import com.cytavio.torsarex.network.dto.BatchInventoryQueryResponse
import com.cytavio.torsarex.network.dto.InventoryEntryVO

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * 库存 API
 */
interface InventoryApiService {

    /**
     * 查询库存
     */
    @GET("v1/inventory")
    suspend fun getInventory(): Response<ApiResponse<List<InventoryEntryVO>>>

    /**
     * 批量查询库存
     */
    @POST("v1/inventory/batch-query")
    suspend fun batchQuery(
        @Body request: BatchInventoryQueryRequest
    ): Response<ApiResponse<BatchInventoryQueryResponse>>
}
