/*
 * Two nullable strings with no SerializedName, so Gson uses the property names as JSON keys and
 * renaming one changes the key.
 */
package com.cytavio.torsarex.network.dto

data class PaymentQueryData(
    val localStatus: String?,
    val tradeNo: String?
)
