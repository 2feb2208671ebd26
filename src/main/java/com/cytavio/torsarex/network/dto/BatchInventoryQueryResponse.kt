package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 批量查询道具库存的响应体。
 * 包裹在一个 "items" 字段中。
 */
data class BatchInventoryQueryResponse(
    /**
     * 包含所有查询结果的列表。
     */
    @SerializedName("items")
    val items: List<InventoryItemVO>
)
