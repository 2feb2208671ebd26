package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonFieldName

data class ShopExchangeConfigVO(
    @field:JsonFieldName("id") val id: Long,
    @field:JsonFieldName("exchangeCode") val exchangeCode: String,
    @field:JsonFieldName("rewardType") val rewardType: String?,
    @field:JsonFieldName("itemCode") val itemCode: String,
    @field:JsonFieldName("itemName") val itemName: String,
    @field:JsonFieldName("itemDescription") val itemDescription: String?,
    @field:JsonFieldName("itemIconUrl") val itemIconUrl: String?,
    @field:JsonFieldName("itemAmount") val itemAmount: Long,
    @field:JsonFieldName("priceItemCode") val priceItemCode: String,
    @field:JsonFieldName("priceItemName") val priceItemName: String,
    @field:JsonFieldName("priceAmount") val priceAmount: Long,
    @field:JsonFieldName("sortOrder") val sortOrder: Int?,
    @field:JsonFieldName("isActive") val isActive: Int?,
    @field:JsonFieldName("purchaseStatus") val purchaseStatus: String?,
    @field:JsonFieldName("todayRemainingTimes") val todayRemainingTimes: Int?,
    @field:JsonFieldName("createdAt") val createdAt: String?,
    @field:JsonFieldName("updatedAt") val updatedAt: String?
) {
    /**
     * Exact, case-sensitive match, so a null or differently cased rewardType gives false.
     */
    fun isFeatureQuota(): Boolean = rewardType == "FEATURE_QUOTA"
    /**
     * Sold out when either the status is SOLD_OUT or exactly zero uses remain today. A null
     * purchaseStatus or todayRemainingTimes never marks it sold out on its own.
     */
    fun isSoldOutToday(): Boolean =
        purchaseStatus == PURCHASE_STATUS_SOLD_OUT || todayRemainingTimes == SOLD_OUT_TIMES

    companion object {
        private const val PURCHASE_STATUS_SOLD_OUT = "SOLD_OUT"
        private const val SOLD_OUT_TIMES = 0
    }
}
