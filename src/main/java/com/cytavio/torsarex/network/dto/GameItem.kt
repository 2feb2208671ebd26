/*
 * Holds one item record that Gson fills from snake_case JSON keys; GameLevelFinishResponse carries
 * a list of them.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class GameItem(
    @field:SerializedName("item_id") val itemId: Long,
    @field:SerializedName("name") val name: String,
    @field:SerializedName("icon_url") val iconUrl: String,
    @field:SerializedName("description") val description: String,
    @field:SerializedName("num") val num: Int,
    @field:SerializedName("source_type") val sourceType: String,
    @field:SerializedName("source_description") val sourceDescription: String
)
