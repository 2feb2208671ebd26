package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * avatar defaults to null, so a caller may send only a nickname.
 */
data class UpdateProfileRequest(
    @b("nickname") val nickname: String,
    @b("avatar") val avatar: String? = null
)
