package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Phone and email are both non-null, so each must be supplied, even if one is unused.
 */
data class PasswordResetSendRequest(
    @b("phone")
    val phone: String,
    @b("email")
    val email: String
)
