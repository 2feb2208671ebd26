package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Only the level id is sent; the request carries no punch date.
 */
data class PunchcardDoRequest(
    // 关卡id
    @b("levelId")
    val levelId: String
)
