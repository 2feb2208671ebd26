package com.cytavio.torsarex.network.dto

import serialization.JsonFieldName

/**
 * 关卡进入请求。
 */
data class StartLevelRequest(
    @field:JsonFieldName("levelId") val levelId: Int
)
