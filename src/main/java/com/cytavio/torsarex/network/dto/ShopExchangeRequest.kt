package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * Serialized as given, with no range check on times.
 */
data class ShopExchangeRequest(@field:JsonFieldName("times") val times: Int)
