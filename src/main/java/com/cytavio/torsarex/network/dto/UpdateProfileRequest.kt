package com.cytavio.torsarex.network.dto

import y0.b

/**
 * avatar defaults to null, so a caller may send only a nickname.
 */
data class UpdateProfileRequest(
    @b("nickname") val nickname: String,
    @b("avatar") val avatar: String? = null
)
