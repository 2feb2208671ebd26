package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * id and textCn are required; completed defaults to false when not supplied.
 */
data class AiGoalItem(
    @b("id") val id: String,
    @b("text_cn") val textCn: String,
    @b("completed") val completed: Boolean = false
)
