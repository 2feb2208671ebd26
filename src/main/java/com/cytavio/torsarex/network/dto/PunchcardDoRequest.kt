package com.cytavio.torsarex.network.dto

import y0.b

/**
 * Only the level id is sent; the request carries no punch date.
 */
data class PunchcardDoRequest(
    // 关卡id
    @b("levelId")
    val levelId: String
)
