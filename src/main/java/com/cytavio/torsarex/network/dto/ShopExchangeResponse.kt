package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonFieldName

data class ShopExchangeResponse(
    @field:JsonFieldName("exchangeNo") val exchangeNo: String?,
    @field:JsonFieldName("exchangeCode") val exchangeCode: String,
    @field:JsonFieldName("rewardType") val rewardType: String?,
    @field:JsonFieldName("itemCode") val itemCode: String,
    @field:JsonFieldName("itemName") val itemName: String,
    @field:JsonFieldName("itemAmount") val itemAmount: Long,
    @field:JsonFieldName("priceItemCode") val priceItemCode: String,
    @field:JsonFieldName("priceAmount") val priceAmount: Long,
    @field:JsonFieldName("times") val times: Int,
    @field:JsonFieldName("itemBalanceAfter") val itemBalanceAfter: Long?,
    @field:JsonFieldName("priceBalanceAfter") val priceBalanceAfter: Long?
) {
    /**
     * Uses the same literal as ShopExchangeConfigVO.isFeatureQuota, so the two agree only while
     * both strings match. A null rewardType gives false.
     */
    fun isFeatureQuota(): Boolean = rewardType == "FEATURE_QUOTA"
}
