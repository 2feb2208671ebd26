package com.cytavio.torsarex.network.dto

import y0.b

/**
 * Confirms an email with its code, kept as String so leading zeros survive.
 */
data class EmailVerificationConfirmRequest(
    @b("email")
    val email: String,
    @b("code")
    val code: String,
)
