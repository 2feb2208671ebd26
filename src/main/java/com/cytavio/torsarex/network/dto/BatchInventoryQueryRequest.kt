/*
 * Gson-serialized request body listing the item codes for one batch inventory lookup.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class BatchInventoryQueryRequest(
    /**
     * 要查询的商品编码列表。
     */
    @SerializedName("itemCodes")
    val itemCodes: List<String>
)
