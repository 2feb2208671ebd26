package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName

/**
 * 关卡进入请求。
 */
data class StartLevelRequest(
    @field:SerializedName("levelId") val levelId: Int
)
