/*
 * Gson model of a goal that maps JSON text_cn to textCn and defaults completed to false.
 */
package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

data class AiGoalItem(
    @SerializedName("id") val id: String,
    @SerializedName("text_cn") val textCn: String,
    @SerializedName("completed") val completed: Boolean = false
)
