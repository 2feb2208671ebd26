/*
 * Gson maps each JSON key onto the same-named field of one inventory record; only the three
 * timestamps are nullable strings.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields reflectively, so an absent key can still leave a non-null field null.
 */
data class InventoryEntryVO(
    @field:SerializedName("id") val id: Long,
    @field:SerializedName("userId") val userId: String,
    @field:SerializedName("itemId") val itemId: Int,
    @field:SerializedName("itemCode") val itemCode: String,
    @field:SerializedName("itemName") val itemName: String,
    @field:SerializedName("itemType") val itemType: Int,
    @field:SerializedName("itemDescription") val itemDescription: String,
    @field:SerializedName("itemIconUrl") val itemIconUrl: String,
    @field:SerializedName("quantity") val quantity: Long,
    @field:SerializedName("expireAt") val expireAt: String?,
    @field:SerializedName("createdAt") val createdAt: String?,
    @field:SerializedName("updatedAt") val updatedAt: String?
)
