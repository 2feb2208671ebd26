package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonField

/**
 * Every field is non-null and has no default, so each JSON key must be present.
 */
data class GameItem(
    @field:JsonField("item_id") val itemId: Long,
    @field:JsonField("name") val name: String,
    @field:JsonField("icon_url") val iconUrl: String,
    @field:JsonField("description") val description: String,
    @field:JsonField("num") val num: Int,
    @field:JsonField("source_type") val sourceType: String,
    @field:JsonField("source_description") val sourceDescription: String
)
