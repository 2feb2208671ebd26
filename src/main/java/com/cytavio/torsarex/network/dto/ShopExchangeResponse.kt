/*
 * Gson-mapped result of an exchange: what was granted and paid, how many times, and the item and
 * price balances afterwards, which may be absent.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ShopExchangeResponse(
    @field:SerializedName("exchangeNo") val exchangeNo: String?,
    @field:SerializedName("exchangeCode") val exchangeCode: String,
    @field:SerializedName("rewardType") val rewardType: String?,
    @field:SerializedName("itemCode") val itemCode: String,
    @field:SerializedName("itemName") val itemName: String,
    @field:SerializedName("itemAmount") val itemAmount: Long,
    @field:SerializedName("priceItemCode") val priceItemCode: String,
    @field:SerializedName("priceAmount") val priceAmount: Long,
    @field:SerializedName("times") val times: Int,
    @field:SerializedName("itemBalanceAfter") val itemBalanceAfter: Long?,
    @field:SerializedName("priceBalanceAfter") val priceBalanceAfter: Long?
) {
    /**
     * Same check as on the config entry: case-sensitive, and false when rewardType is null.
     */
    fun isFeatureQuota(): Boolean = rewardType == "FEATURE_QUOTA"
}
