/*
 * One reward entry with item id, name and count num.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * Only itemId, name and num lack defaults; the rest may be omitted and stay null.
 */
data class RandomTaskRewardItem(
    @field:SerializedName("item_id") val itemId: Long,
    @field:SerializedName("code") val code: String? = null,
    @field:SerializedName("name") val name: String,
    @field:SerializedName("icon_url") val iconUrl: String? = null,
    @field:SerializedName("description") val description: String? = null,
    @field:SerializedName("num") val num: Int
)
