package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * name and num are required; code, icon URL and description may be null.
 */
data class RandomTaskRewardItem(
    @field:b("item_id") val itemId: Long,
    @field:b("code") val code: String? = null,
    @field:b("name") val name: String,
    @field:b("icon_url") val iconUrl: String? = null,
    @field:b("description") val description: String? = null,
    @field:b("num") val num: Int
)
