/*
 * Pairs an order number with its order string, both non-null text values.
 */
package com.cytavio.torsarex.network.dto

data class AppOrderData(
    val orderNo: String,
    val orderString: String
)
