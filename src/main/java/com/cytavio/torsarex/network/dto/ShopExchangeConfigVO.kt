/*
 * Holds one shop exchange offer as Gson reads it from JSON, with each field bound to the key named
 * in its SerializedName annotation. Two helpers classify the offer: whether its reward type is a
 * feature quota and whether it is sold out for today.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ShopExchangeConfigVO(
    @field:SerializedName("id") val id: Long,
    @field:SerializedName("exchangeCode") val exchangeCode: String,
    @field:SerializedName("rewardType") val rewardType: String?,
    @field:SerializedName("itemCode") val itemCode: String,
    @field:SerializedName("itemName") val itemName: String,
    @field:SerializedName("itemDescription") val itemDescription: String?,
    @field:SerializedName("itemIconUrl") val itemIconUrl: String?,
    @field:SerializedName("itemAmount") val itemAmount: Long,
    @field:SerializedName("priceItemCode") val priceItemCode: String,
    @field:SerializedName("priceItemName") val priceItemName: String,
    @field:SerializedName("priceAmount") val priceAmount: Long,
    @field:SerializedName("sortOrder") val sortOrder: Int?,
    @field:SerializedName("isActive") val isActive: Int?,
    @field:SerializedName("purchaseStatus") val purchaseStatus: String?,
    @field:SerializedName("todayRemainingTimes") val todayRemainingTimes: Int?,
    @field:SerializedName("createdAt") val createdAt: String?,
    @field:SerializedName("updatedAt") val updatedAt: String?
) {
    /**
     * Exact, case-sensitive match; a null rewardType gives false.
     */
    fun isFeatureQuota(): Boolean = rewardType == "FEATURE_QUOTA"
    /**
     * True when the status is SOLD_OUT or exactly zero uses remain today; a null status with a
     * null count gives false, so missing data reads as still available.
     */
    fun isSoldOutToday(): Boolean =
        purchaseStatus == PURCHASE_STATUS_SOLD_OUT || todayRemainingTimes == SOLD_OUT_TIMES

    /**
     * Values that isSoldOutToday compares against the server fields.
     */
    companion object {
        private const val PURCHASE_STATUS_SOLD_OUT = "SOLD_OUT"
        private const val SOLD_OUT_TIMES = 0
    }
}
