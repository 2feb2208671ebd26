package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonName

/**
 * The keys itemCode, icon and desc fill code, iconUrl and description.
 */
data class GrantItemDetail(
    @JsonName("itemId") val itemId: Long,
    @JsonName("itemCode") val code: String,
    @JsonName("name") val name: String,
    @JsonName("icon") val iconUrl: String?,
    @JsonName("desc") val description: String?,
    @JsonName("num") val num: Int
)
