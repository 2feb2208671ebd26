package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as JsonFieldName

/**
 * 关卡进入请求。
 */
data class StartLevelRequest(
    @field:JsonFieldName("levelId") val levelId: Int
)
