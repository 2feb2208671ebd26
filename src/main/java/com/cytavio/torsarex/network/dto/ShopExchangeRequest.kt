/*
 * Gson request body giving how many times to run an exchange.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class ShopExchangeRequest(@field:SerializedName("times") val times: Int)
