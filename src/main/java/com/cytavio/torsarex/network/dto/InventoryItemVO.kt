package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 库存汇总项
 */
data class InventoryItemVO(
    @field:SerializedName("itemCode") val itemCode: String,
    @field:SerializedName("itemName") val itemName: String,
    @field:SerializedName("quantity") val quantity: Long,
    @field:SerializedName("description") val description: String
)
