/*
 * Describes one granted item and its count; the JSON keys "itemCode", "icon" and "desc" fill code,
 * iconUrl and description.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class GrantItemDetail(
    @SerializedName("itemId") val itemId: Long,
    @SerializedName("itemCode") val code: String,
    @SerializedName("name") val name: String,
    @SerializedName("icon") val iconUrl: String?,
    @SerializedName("desc") val description: String?,
    @SerializedName("num") val num: Int
)
