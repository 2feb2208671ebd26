package com.cytavio.torsarex.network.dto

import com.google.gson.annotations.SerializedName as b

/**
 * Confirms an email with its code, kept as String so leading zeros survive.
 */
data class EmailVerificationConfirmRequest(
    @b("email")
    val email: String,
    @b("code")
    val code: String,
)
